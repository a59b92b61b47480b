/*
 * Shows a drop-down list of saved accounts under an anchor view. Tapping or long-pressing a row
 * passes that account to the listener and closes the popup. Each row's delete image removes the
 * account both from AccountStore and from the list that the caller handed in. Every way the popup
 * closes ends in the listener's onDismiss. After release the object only drops its references, and
 * show does nothing more.
 */
package com.dradelia.google.kernel.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradelia.google.common.ResUtil;

import java.util.LinkedList;

/**
 * 账号选择面板
 */
public class AccountPopup {

	private ListView listView;
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * The caller's list is stored as the same instance, with no copy made, so a delete in the rows
	 * also shrinks the caller's list.
	 */
	private LinkedList<VisitorAccount> accounts;
	private AccountAdapter adapter;
	private OnAccountActionListener listener;
	private int width;

	/**
	 * The width goes straight to the PopupWindow, and the height wraps the rows.
	 */
	public AccountPopup(Context context, int width, LinkedList<VisitorAccount> accounts,
			OnAccountActionListener listener) {
		this.context = context;
		this.accounts = accounts;
		this.initPopup(width, listener);
	}

	private void initPopup(int width, OnAccountActionListener listener) {
		this.width = width;
		this.listener = listener;
		this.listView = new ListView(context);
		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setCacheColorHint(0xffffffff);
		this.listView.setFocusable(false);
		this.listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
		this.listView.setDividerHeight(1);
		// A transparent selector hides the pressed-row highlight.
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setBackgroundResource(ResUtil.getDrawableID("tn_ova_pop_bg", context));
		// The account is reported before dismiss, so the listener sees onAccountSelected first and
		// then onDismiss from the dismiss listener.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AccountPopup.this.listener != null) {
					AccountPopup.this.listener.onAccountSelected(accounts.get(position));
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		// A long press does the same as a tap. Returning true consumes the event, so a normal
		// click does not also fire for the same press.
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (AccountPopup.this.listener != null) {
					AccountPopup.this.listener.onAccountSelected(accounts.get(position));
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				return true;
			}
		});

		this.popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A non-null background lets outside touches and the back key close the popup on older
		// platform versions.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(true);

		this.adapter = new AccountAdapter();
		this.listView.setAdapter(adapter);
		this.adapter.notifyDataSetChanged();

		// This listener fires on each close, whether it comes from a selection, an outside touch,
		// show acting as a toggle, or release.
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (AccountPopup.this.listener != null) {
					AccountPopup.this.listener.onDismiss();
				}
			}
		});
	}

	/**
	 * Works as a toggle. The popup opens only when it is hidden and the list has entries;
	 * otherwise it is dismissed. For example, a second call while it is open closes it.
	 */
	public void show(View anchor) {
		if (popupWindow != null) {
			if (this.accounts != null && !this.accounts.isEmpty() && !popupWindow.isShowing()) {
				this.popupWindow.showAsDropDown(anchor);
			} else {
				this.popupWindow.dismiss();
			}
		}
	}

	/**
	 * Dismissing before the fields are cleared means the listener still gets onDismiss. Once
	 * popupWindow is null, show and release do nothing.
	 */
	public void release() {
		if (popupWindow != null && popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		this.popupWindow = null;
		this.context = null;
		this.listView = null;
		this.adapter = null;
		this.listener = null;
		this.accounts = null;
	}

	/**
	 * Reads the outer accounts list directly, so the rows follow its order and size.
	 */
	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Each row view is inflated once, and its looked-up children are cached in the tag for
			// reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ova_pop_item_view", context),
						null);
				holder = new ViewHolder();
				holder.nameView = convertView.findViewById(ResUtil.getID("name_tv", context));
				holder.deleteButton = convertView.findViewById(ResUtil.getID("del_img", context));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(accounts.get(position).getUserName());
			// A new click listener is attached on every bind and captures the position the row was
			// bound at.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The persisted entry is removed by user id, and the in-memory one by index.
					// Once the last account is deleted, release closes the popup.
					AccountStore.removeAccount(accounts.get(position));
					accounts.remove(position);
					notifyDataSetChanged();
					if (accounts.isEmpty()) {
						release();
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView nameView;
			private ImageView deleteButton;
		}
	}

	/**
	 * Callbacks from the popup. onDismiss follows every close, including the one after a
	 * selection.
	 */
	public interface OnAccountActionListener {
		void onAccountSelected(VisitorAccount account);

		void onDismiss();
	}
}
