/*
 * Drives an SMS code login form: onCreate looks up the country-code label, phone field, phone row,
 * arrow icon and code button under root, then wires them together. Tapping the label opens a
 * country list anchored on the phone row, and picking a row rewrites the label. Tapping the button
 * passes the parsed code and the phone text to performClick. startTicker runs the button's
 * countdown.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Arrays;
import java.util.List;

public class WaiMaiSMSLoginController extends AbsSMSController {
	private TextView mInterCodeTV;
	private PopupListWindowManager mPopupListWindowManager;
	private CountdownButton mCountdownButton;
	private InputClearText mPhoneICT;
	private View mPhoneDiv;
	private ImageView mArrowImageView;

	public static WaiMaiSMSLoginController of(
			ViewControllerOwner<SendSmsResult> owner,
			View controllerRoot) {
		return new WaiMaiSMSLoginController(owner, controllerRoot);
	}

	public WaiMaiSMSLoginController(ViewControllerOwner<SendSmsResult> owner, View controllerRoot) {
		super(owner, controllerRoot);
	}

	@Override
	public void generateSMSPresenter() {
		// Stores the presenter in the inherited sendSMSPresenter field; it is built from the owner
		// passed to the constructor.
		sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
	}

	@Override
	public void startTicker() {
		// The button is only looked up in onCreate, so a call made before onCreate does nothing
		// instead of failing.
		if (mCountdownButton != null) {
			mCountdownButton.startTicker();
		}
	}

	private void initPopupWindow() {
		// Without an owner there is no activity to host the list, so mPopupListWindowManager stays
		// unset.
		if (owner == null) {
			return;
		}
		mPopupListWindowManager = new PopupListWindowManager<>(owner.getActivity());
		List<PopupListAdapter.ItemModel> lists = PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY),  false);

		//初始化PopupWindowManager相关DialogLister
		mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
			// While the list shows, the arrow points up. On dismissal it points down again.
			@Override
			public void onShowing() {
				mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_up);
			}

			@Override
			public void onItemClick(PopupListAdapter.ItemModel model) {
				// A null row is ignored and the label keeps its current text; otherwise the label
				// becomes BizConstants.toNumber of the row text.
				if (model != null) {
					mInterCodeTV.setText(BizConstants.toNumber(model.getText()));
				}
			}

			@Override
			public void onDismiss() {
				mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_down);
			}
		});
		// Anchors the list on the phone row, and the listener touches the label and arrow, so this
		// must run after onCreate has looked up those views.
		mPopupListWindowManager.initSelf(mPhoneDiv, lists, R.layout.poplist_item);
	}

	@Override
	public void onCreate() {

		mInterCodeTV = (TextView) root.findViewById(R.id.international_code_tv);
		mPhoneICT = (InputClearText) root.findViewById(R.id.phone_number);
		mPhoneDiv = root.findViewById(R.id.phone_line);
		mArrowImageView = (ImageView) root.findViewById(R.id.international_code_arrow);

		mCountdownButton = (CountdownButton) root.findViewById(R.id.button_getCode);
		// The button starts enabled so a code can be requested at once, and the completion
		// listener re-enables it when a countdown ends.
		mCountdownButton.setEnabled(true);
		mCountdownButton.setCompletionListener(() -> mCountdownButton.setButtonEnabled());
		mCountdownButton.setOnClickListener(v -> {
			// Drops the label's first character and parses the rest as an int, so a label reading
			// "+86" sends 86. A remainder that is not an integer throws NumberFormatException.
			performClick(Integer.parseInt(mInterCodeTV.getText().toString().substring(1)), mPhoneICT.getText().toString());
		});

		initPopupWindow();
		// Registered after initPopupWindow, so a click reaches the manager that call created.
		mInterCodeTV.setOnClickListener(v -> {
			//展示pop
			mPopupListWindowManager.showListPopupWindow(true);
		});

	}
}
