/*
 * Fetches reply recommendations for a chat keyword and hands them to a RobotMessageView. A caller
 * builds the presenter with its view and then calls requestRecommendations for each keyword. That
 * method records the keyword and queries ImMerchantDataService asynchronously. The callback turns
 * each returned item into a RobotMessageModel and passes the list to showRobotMessages. The
 * keyword field is shared between calls and callbacks, so a later, shorter typed keyword can
 * suppress an earlier response, while errors and array results are ignored.
 */
package com.dianping.communication.presenter;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataApi;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.view.RobotMessageView;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class PresenterRecommend implements IPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImMerchantDataApi dataSource;
    /**
     * Latest keyword passed to requestRecommendations, starting as an empty string; callbacks read
     * it through getKeyword to see where typing has moved on.
     */
    private String keyword;
    public RobotMessageView view;

    /**
     * The identity getters in this class all return null; shop and user ids reach the request as
     * arguments of requestRecommendations instead.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopId() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserId() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserName() {
        return null;
    }

    public PresenterRecommend(RobotMessageView robotMessageView) {
        // When PatchProxy reports support, the call goes to accessDispatch and the fields below
        // are left unset.
        if (PatchProxy.isSupport(new Object[]{robotMessageView}, this, changeQuickRedirect, false, "ce3ec28f47edb2c2dbea0410cd9c3eda", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{robotMessageView}, this, changeQuickRedirect, false, "ce3ec28f47edb2c2dbea0410cd9c3eda");
            return;
        }
        this.keyword = "";
        this.view = robotMessageView;
        this.dataSource = new ImMerchantDataService();
    }

    public void requestRecommendations(String shopId, String userId, final String keyword, final boolean fromInput, final boolean showAtOnce) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, keyword, new Byte(fromInput ? (byte) 1 : (byte) 0), new Byte(showAtOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "577097b0063fa91d4f4a40e2afed0166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, keyword, new Byte(fromInput ? (byte) 1 : (byte) 0), new Byte(showAtOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "577097b0063fa91d4f4a40e2afed0166");
            return;
        }
        // Stored before the length check, so a skipped keyword such as a single character still
        // replaces the field and makes pending typed-input responses drop.
        this.keyword = keyword;
        // Typed input is only queried when it is 2 to 10 characters long
        if ((keyword.length() <= 10 && keyword.length() >= 2) || !fromInput) {
            // With fromInput false the length rule is skipped, so any keyword, even an empty one,
            // is queried; a null keyword fails at length() before this point.
            this.dataSource.queryInputRecommend(shopId, userId, keyword, new DataResultCallback() { // from class: com.dianping.communication.presenter.PresenterRecommend.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] objects) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "91f5d0d8c24610ce6a29a3a5a58418e5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "91f5d0d8c24610ce6a29a3a5a58418e5");
                        return;
                    }
                    // Drop the response if the current keyword has become too short meanwhile
                    if (PresenterRecommend.getKeyword(PresenterRecommend.this).length() < 2 && fromInput) {
                        return;
                    }
                    // A missing or empty list still reaches showRobotMessages, as an empty message
                    // list.
                    DPObject[] items = response.getArray("recommendItemVOList");
                    String requestId = response.getString("requestId");
                    ArrayList messages = new ArrayList();
                    if (items != null && items.length > 0) {
                        for (int i = 0; i < items.length; i++) {
                            DPObject item = items[i];
                            // Each model keeps its position, so with three items the indexes are
                            // 0, 1 and 2, all sharing the response's requestId.
                            messages.add(new RobotMessageModel(item.getString("messageUnitContent"), item.getString("recommendContent"), fromInput, i, requestId));
                        }
                    }
                    String icon = response.getString("recommendIcon");
                    String title = response.getString("recommendTitle");
                    Long intentId = response.getLong("intentId");
                    // The fourth argument tests the keyword this request was made with, not the
                    // current field; intentId becomes text by concatenation, so 42 becomes "42".
                    PresenterRecommend.this.view.showRobotMessages(messages, icon, title, !TextUtils.isEmpty(keyword), "" + intentId, showAtOnce, requestId);
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String message) {
                }
            });
        }
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "492a362895a0df2c0a4390eeab78c4ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "492a362895a0df2c0a4390eeab78c4ca");
        }
    }

    /**
     * Static accessor the anonymous callback uses to read the private keyword of its outer
     * presenter.
     */
    public static String getKeyword(PresenterRecommend presenterRecommend) {
        return presenterRecommend.keyword;
    }
}
