/*
 * Lets the user pick a country calling code from an alphabetized list and hands it back to the
 * caller as an activity result. onCreate binds the views and asks a CountryCodePresenter to load
 * the data. The presenter answers through the CountryCodeView callbacks: showCountryCodes fills
 * the RecyclerView and the letter index, while showProgress and hideProgress drive the
 * SwipeRefreshLayout spinner. Dragging over the letter index shows that letter in an overlay and
 * scrolls to the first country under it. Tapping a row sets RESULT_OK with a "country_code" extra
 * and closes the screen.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.R;
import com.meituan.ssologin.presenter.CountryCodePresenter;
import com.meituan.ssologin.view.adapter.CountryCodeAdapter;
import com.meituan.ssologin.view.api.CountryCodeView;
import com.meituan.ssologin.view.widget.CountryIndexDecoration;
import com.meituan.ssologin.view.widget.LetterIndexView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CountryCodeActivity extends AppCompatActivity implements CountryCodeView {
    /**
     * Static hook handed to every PatchProxy check in this class, including those inside the
     * anonymous listeners, which reach it through the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayout refreshLayout;
    private LetterIndexView letterView;
    private RecyclerView recyclerView;
    private TextView backButton;
    private TextView selectedLetterView;
    private CountryCodePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this method, accessDispatch runs it and the
        // return skips the rest of the body; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "94363c27a943d70c8cc4c1f4ed97cbc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "94363c27a943d70c8cc4c1f4ed97cbc7");
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_code);
        // Views must be bound before the presenter is created and asked to load, since its
        // callbacks write to letterView, recyclerView and refreshLayout.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        letterView = (LetterIndexView) findViewById(R.id.mLetterView);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        backButton = (TextView) findViewById(R.id.mBackBtn);
        selectedLetterView = (TextView) findViewById(R.id.mSelectedLetter);

        presenter = new CountryCodePresenter(this);
        refreshLayout.setColorSchemeResources(R.color.dx_colorAccent);
        // Swipe-to-refresh is turned off, so the layout serves only as a loading spinner toggled
        // by showProgress and hideProgress.
        refreshLayout.setEnabled(false);

        // Results are reported back through showCountryCodes; the listeners attached next only
        // touch fields that are already bound above.
        presenter.loadCountryCodes();
        setupListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "39fdd90a902dbdd0d6597d6f0584e6a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "39fdd90a902dbdd0d6597d6f0584e6a2");
            return;
        }
        super.onStart();
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9646a7ace0622d7840be45bd701a5d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9646a7ace0622d7840be45bd701a5d1a");
            return;
        }
        letterView.setOnLetterListener(new LetterIndexView.OnLetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                if (PatchProxy.isSupport(new Object[]{letter}, this, changeQuickRedirect, false, "e1deb60708259578d0e5914297f56337", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{letter}, this, changeQuickRedirect, false, "e1deb60708259578d0e5914297f56337");
                    return;
                }
                // The overlay shows the letter under the finger while dragging; onLetterReleased
                // hides it again.
                selectedLetterView.setText(letter);
                selectedLetterView.setVisibility(View.VISIBLE);
                scrollToLetter(letter);
            }

            @Override
            public void onLetterReleased() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b29763db44095bc6c1e30b6139ba5c59", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b29763db44095bc6c1e30b6139ba5c59");
                    return;
                }
                // GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
                selectedLetterView.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d48f5e91459b79514bb19edd76c7703e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d48f5e91459b79514bb19edd76c7703e");
                    return;
                }
                // Leaving through the back button sets no result, so the caller receives the
                // default RESULT_CANCELED.
                finish();
            }
        });
    }

    private void scrollToLetter(String letter) {
        if (PatchProxy.isSupport(new Object[]{letter}, this, changeQuickRedirect, false, "def9988fdc623277e16246c7058b8fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{letter}, this, changeQuickRedirect, false, "def9988fdc623277e16246c7058b8fa0");
            return;
        }
        // 获取目标位置   
        try {
            // Reads the adapter's countries field directly, and both casts assume the adapter and
            // layout manager installed by showCountryCodes. Before that call getAdapter returns
            // null, so the resulting exception is caught and logged and nothing scrolls.
            List countryCodeList = ((CountryCodeAdapter) recyclerView.getAdapter()).countries;
            for (CountryCode code : (List<CountryCode>) countryCodeList) {
                // Stops at the first entry whose pyFirst equals the letter. For example, with
                // initials A, B, B, C and the letter "B", position 1 is chosen. If no entry
                // matches, the loop ends without scrolling.
                if (TextUtils.equals(code.getPyFirst(), letter)) {
                    // indexOf searches again using equals and returns the first equal element,
                    // which is the one just found unless an earlier entry compares equal to it.
                    int suspensionPosition = countryCodeList.indexOf(code);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(suspensionPosition, 0);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCountryCodes(@NotNull List<? extends CountryCode> list, @NotNull List<String> letterList) {
        if (PatchProxy.isSupport(new Object[]{list, letterList}, this, changeQuickRedirect, false, "ce7f3fc879a55e8327210ca6c1ba59bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, letterList}, this, changeQuickRedirect, false, "ce7f3fc879a55e8327210ca6c1ba59bb");
            return;
        }

        // Index letters and rows arrive as separate lists, and scrolling works only for index
        // letters that exactly match some entry's pyFirst.
        letterView.setIndexList(letterList);
        // Each call installs a fresh layout manager and adapter, replacing any earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CountryCodeAdapter(list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1d99df88fa9f0c450ae0ac5d415f7c9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1d99df88fa9f0c450ae0ac5d415f7c9f");
                    return;
                }
                // Relies on the adapter tagging each row view with its CountryCode; code.getCode()
                // is what the caller receives under the "country_code" key.
                CountryCode code = (CountryCode) view.getTag();
                Intent data = new Intent();
                data.putExtra("country_code", code.getCode());
                setResult(RESULT_OK, data);
                finish();
            }
        }));

        try {
            // Adding the decoration only when none exists keeps repeated calls from stacking
            // decorations, but the one that stays was built with the list from the first call.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new CountryIndexDecoration(this, list));
            }
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e1a56cd27d1e714c12cad2e3b5028644", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e1a56cd27d1e714c12cad2e3b5028644");
            return;
        }
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d6f03ed93554db0dc7e249c5d2d161c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d6f03ed93554db0dc7e249c5d2d161c6");
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void needDegraded() {

    }
}
