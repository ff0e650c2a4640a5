/*
 * Lists local work-task drafts that are waiting to upload. Each row shows a title built from the
 * task's publish type and a status line built from its state. The delete button passes the row
 * position to the hosting context through OnInfoDeleteListener. Tapping the row opens the matching
 * edit screen with the task attached as "localbean". Sizes scale with the width passed in and with
 * ActivityUtil.width.
 */
package com.cyvonia.njt.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.WorkTaskBeanLocal;
import com.cyvonia.njt.ui.PostInfoGoodsActivity;
import com.cyvonia.njt.ui.PostInfoJobsActivityNew;
import com.cyvonia.njt.ui.PostInfoMachinesActivity;
import com.cyvonia.njt.util.ActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * <p>上传适配
 */
public class UploadAdapter extends BaseAdapter {
	private Context context;

	private List<WorkTaskBeanLocal> list;

	private int margin;
	/**
	 * tmargin and textsize are both 5% of width; for example, a width of 720 gives 36 px.
	 */
	private int tmargin;
	private LayoutInflater inflater;
	private boolean flag = false;
	private int textsize;
	private double width;
	private OnInfoDeleteListener deleteListener;
	public UploadAdapter(Context context, int width,List<WorkTaskBeanLocal> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		margin = ActivityUtil.getWindowMargin(context);
		this.width = width;
		tmargin = (int) (width * 0.05);
		textsize = (int) (width * 0.05);
		// The context must implement OnInfoDeleteListener, or this cast throws ClassCastException
		// when the adapter is created.
		deleteListener=(OnInfoDeleteListener)context;
	}

	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void start(boolean b) {
		this.flag = b;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Reuses convertView and its Holder when one is given. The text and listeners below are
		// set again on every call because a reused row still holds another position's values.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_upload, null);
			convertView.setPadding(tmargin, margin, 0, margin);
			holder.title = (TextView) convertView.findViewById(R.id.upload_title);
			holder.msg = (TextView) convertView.findViewById(R.id.upload_msg);
			holder.BtnDelete=(Button)convertView.findViewById(R.id.bt_delete);
			holder.rightlay=(LinearLayout)convertView.findViewById(R.id.rightLayout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String type = "待完善";
		// State 0 labels the task as needing completion, and any other value labels it as awaiting
		// upload.
		if (list.get(position).getState() == 0) {
			type = "待完善";
		}else{
			type = "待上传";
		}
		// Type 1 shows the category and area in mu, type 2 the goods category, name and count, and
		// type 3 the vehicle type and count. Any other type leaves the title as it was.
		switch (list.get(position).getPublishType()) {
		case 1:
			holder.title.setText(list.get(position).getNewsType().getName()+"  "+list.get(position).getMus()+"亩"+"    状态："+type);
			break;
		case 2:
			holder.title.setText(list.get(position).getGoodsType().getName()+"  "+list.get(position).getGoodsName()+list.get(position).getCount()+"个"+"    状态："+type);
			break;
		case 3:
			holder.title.setText(list.get(position).getCarTypeNew().getName()+"  "+list.get(position).getMus()+"辆"+"    状态："+type);
			break;

		default:
			break;
		}
		// Only state 1 shows the uploading message; every other state shows the waiting message.
		if (list.get(position).getState() == 1) {
			holder.msg.setText("正在上传...");
		} else {
			holder.msg.setText("等待上传...");
		}
		setDeleteButtonStyle(holder.rightlay);
		holder.BtnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host decides what deleting the item at this position means.
				deleteListener.onInfoDeleteClick(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// The publish type picks the edit screen: 1 for jobs, 2 for goods, 3 for machines.
				switch (list.get(position).getPublishType()) {
				case 1:
					intent = new Intent(context, PostInfoJobsActivityNew.class);
					break;
				case 2:
					intent = new Intent(context,PostInfoGoodsActivity.class);
					break;
				case 3:
					intent = new Intent(context,PostInfoMachinesActivity.class);
					break;
				default:
					break;
				} 
				Log.d("getPublishType", list.get(position).getPublishType()+"");
				// The cast needs WorkTaskBeanLocal to be Serializable so that it can travel in the
				// Intent.
				intent.putExtra("localbean", (Serializable)list.get(position));
				context.startActivity(intent);
			}
		});
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		// The status text is 80% of the title size, so 36 px gives 28.8 px. Its top and right
		// padding are 2% and 1% of width.
		holder.msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textsize*0.8));
		holder.msg.setPadding(0, (int) (width*0.02), (int) (width*0.01), 0);
		return convertView;
	}

	private class Holder {
		TextView title;
		TextView msg;
		Button BtnDelete;
		LinearLayout rightlay;
	}
	
	public void setDeleteButtonStyle(LinearLayout btn){
		// The view's layout params must be RelativeLayout.LayoutParams, or this cast throws
		// ClassCastException.
		RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams)btn.getLayoutParams();
		// Example: with ActivityUtil.width at 1000, the delete area is 120 px square with a 70 px
		// right margin.
		btnLayoutParams.width = (int)(ActivityUtil.width*0.12);
		btnLayoutParams.height = (int)(ActivityUtil.width*0.12);
		btnLayoutParams.rightMargin = (int)(ActivityUtil.width*0.07);
		btn.setLayoutParams(btnLayoutParams);
	}
	/**
	 * Implemented by the adapter's context. It receives the list position of the row whose delete
	 * button was tapped.
	 */
	public interface OnInfoDeleteListener {
		public void onInfoDeleteClick(int position);
	}
}
