/*
 * Calls RxTransformer.filterWeakPassword directly with a minimal IView and a response that has a
 * status but no data. The callback is a no-op, and the call must return true, which lets the
 * response go on to the next steps.
 */
package com.meituan.epassport.base.rx;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A successful login answer without data passes the weak-password step, as the later steps check
 * the data themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxTransformerTest {

    @Test
    public void successWithoutDataPassesWeakPasswordStep() {
        // A real activity from Robolectric, so getFragmentActivity hands out a live
        // FragmentActivity rather than null.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IView view = new IView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                return activity;
            }
        };
        EPassportApiResponse<TokenBaseModel> response = new EPassportApiResponse<>();
        // A default Status is set and setData is never called: this is the success-without-data
        // case under test.
        response.setStatus(new EPassportApiResponse.Status());

        // True means the weak-password step lets the response through instead of stopping there.
        assertTrue(RxTransformer.filterWeakPassword(view, response, model -> { }));
    }
}
