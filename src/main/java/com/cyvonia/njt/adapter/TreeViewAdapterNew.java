/*
 * Draws a collapsible tree of UserTreeElement rows: showUserCount holds the rows currently
 * visible, in display order, and allUserlist holds every node, linked by parent id. Expanding a
 * node copies its direct children from allUserlist into showUserCount just below it, and
 * collapsing removes the following rows whose level is deeper. Checking a parent pushes its
 * checked state down to its children, through allUserlist when collapsed and through the visible
 * rows when expanded. The row listeners call back into these methods by position, and each change
 * ends with notifyDataSetChanged.
 */
package com.cyvonia.njt.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.model.UserTreeElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeViewAdapterNew extends BaseAdapter {

	private LayoutInflater mInflater;// 转化器
	/**
	 * Visible rows, in display order; expanding and collapsing insert into and remove from this
	 * list in place.
	 */
	private List<UserTreeElement> showUserCount;
	private List<UserTreeElement> allUserlist;
	/**
	 * Filled by setLinearParams' layout callback; until a layout pass has run they remain 0, so
	 * early rows get zero-sized layout params.
	 */
	private int wid, height;
	/**
	 * Holder of the row most recently built by getView; setLinearParams and setTreeSelected read
	 * this shared field.
	 */
	private ViewHolder vHollder;
	private Context con;
	// 展开图标
	private Bitmap mIconCollapse;
	// 折叠图标
	private Bitmap mIconExpand;
	// 组文件夹图标
	private Bitmap mIconFile;
	// 组文件夹开启图标
	private Bitmap mIconFileOpen;
	// 状态为空时的人员图标
	private Bitmap mIconPersonActive;
	// 状态不为空时的人员图标
	private Bitmap mIconPerson;

	public TreeViewAdapterNew(Context context, List objects,
			List allObjects) {
		mInflater = LayoutInflater.from(context);
		con = context;
		showUserCount = objects;
		allUserlist = allObjects;
		mIconCollapse = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_outline_list_collapse);
		mIconExpand = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_outline_list_expand);
	     
		mIconFile = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_file);
		mIconFileOpen = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_fileopen);
		mIconPersonActive = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.new_person);
		mIconPerson = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.person2);
	}

	public void setAllUserlist(ArrayList<UserTreeElement> allUserlist) {
		this.allUserlist = allUserlist;
	}

	/**
	 * @return the showUserCount
	 */
	public List<UserTreeElement> getShowUserCount() {
		return showUserCount;
	}

	/**
	 * @param showUserCount
	 *            the showUserCount to set
	 */
	public void setShowUserCount(List<UserTreeElement> showUserCount) {
		this.showUserCount = showUserCount;
	}

	/**
	 * @return the allUserlist
	 */
	public List<UserTreeElement> getAllUserlist() {
		return allUserlist;
	}

	/**
	 * @param allUserlist
	 *            the allUserlist to set
	 */
	public void setAllUserlist(List<UserTreeElement> allUserlist) {
		this.allUserlist = allUserlist;
	}

	public void setShowUserCount(ArrayList<UserTreeElement> allUserCount2) {
		this.showUserCount = allUserCount2;
	}

	// 重写方法
	public int getCount() {
		 return showUserCount.size();
	}

	/**
	 * Returns the position itself, not the element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 主要方法
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化布局文件，view
		View view = null;
		// Each call inflates a new row and ignores convertView.
		view = mInflater.inflate(R.layout.outline, null);
		vHollder = new ViewHolder();
		vHollder.text = (TextView) view.findViewById(R.id.text);
		vHollder.icon = (ImageView) view.findViewById(R.id.icon);
		vHollder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		vHollder.state = (TextView) view.findViewById(R.id.state);
		vHollder.isFail = (TextView) view.findViewById(R.id.isFail);
		vHollder.file_icon = (ImageView) view.findViewById(R.id.file_icon);
		vHollder.checkLinear = (LinearLayout) view
				.findViewById(R.id.checkLinear);
		view.setTag(vHollder);
		UserTreeElement currentElement = showUserCount.get(position);
		
		// Rows with a non-empty state cannot be checked; a null state also counts as non-empty
		// here.
		if (!"".equals(currentElement.getState())) {
			vHollder.checkBox.setClickable(false);
		}
		// 给vHollder附上数据
		vHollder.checkBox.setChecked(currentElement.isChecked());
		vHollder.state.setText(currentElement.getState());
		if (currentElement.getIsFail() != null) {
			// Only the location-failure text "定位失败" turns red and becomes clickable to show the
			// reason; any other text is blue with no click handler.
			if("定位失败".equals(currentElement.getIsFail())){
				vHollder.isFail.setTextColor(con.getResources().getColor(R.color.red));
				vHollder.isFail.setOnClickListener(new TreeViewAdapterListener(
				position));
			}else{
				vHollder.isFail.setTextColor(con.getResources().getColor(R.color.blue));
			}
			vHollder.isFail.setText(currentElement.getIsFail());
		}
		// Left padding is 20 pixels per level plus one, so a level-2 node gets 60.
		int level = currentElement.getLevel();
		// 设置缩进
		vHollder.icon.setPadding(20 * (level + 1),
		vHollder.icon.getPaddingTop(), 0,
		vHollder.icon.getPaddingBottom());
		// 设置缩进结束
		// 添加动态父件参数
		setLinearParams();
		// 设置组节点的图片
		vHollder.text.setText(currentElement.getOutlineTitle());
		// 设置组图片的显示
		if (currentElement.isMhasChild()
				&& !currentElement.isExpanded()) {
			// Nodes with children show collapse or expand arrows with a closed or open folder;
			// leaves hide the arrow.
			vHollder.icon.setImageBitmap(mIconCollapse);
			vHollder.file_icon.setImageBitmap(mIconFile);
		} else if (currentElement.isMhasChild()
				&& currentElement.isExpanded()) {
			vHollder.icon.setImageBitmap(mIconExpand);
			vHollder.file_icon.setImageBitmap(mIconFileOpen);
		} else if (!currentElement.isMhasChild() && currentElement.isCooper()) {
			// A leaf marked by isCooper gets a check area width of wid minus 5.
			vHollder.icon.setImageBitmap(mIconCollapse);
			vHollder.icon.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					wid - 5, height);
			vHollder.checkLinear.setLayoutParams(params);
		} else {
			// Other leaves get width wid/3 at level 1 and wid at level 2; leaves at any other
			// level keep the layout's own size.
			vHollder.icon.setVisibility(View.INVISIBLE);
			if(currentElement.getLevel()==1){
					 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                         wid/3, height);
	                 vHollder.checkLinear.setLayoutParams(params);
			}else if(currentElement.getLevel()==2){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        wid, height);
                vHollder.checkLinear.setLayoutParams(params);
			}
			// An empty state selects mIconPersonActive, and any other state selects mIconPerson.
			if ("".equals(currentElement.getState())) {
				vHollder.file_icon.setImageBitmap(mIconPersonActive);
			} else {
				vHollder.file_icon.setImageBitmap(mIconPerson);
			}

		}//设置组图片的显示结束
		// The checkbox, arrow icon and failure text share one listener type, which dispatches on
		// the view id.
		vHollder.checkBox.setOnClickListener(new TreeViewAdapterListener(
		position));
		if (!"".equals(currentElement.getState())) {
			vHollder.checkBox.setClickable(false);
		}
		vHollder.icon.setOnClickListener(new TreeViewAdapterListener(position));
		return view;
	}
	
	/*
	 * 设置节点的状态（选中或者未选中）
	 * position
	 */
	private void setTreeSelected(int position){
		// Leaves toggle only themselves; parents also copy their new checked state to their
		// descendants.
		UserTreeElement currentElement=showUserCount.get(position);
		boolean isMhasChild=currentElement.isMhasChild();
		//判断是否有子节点
		if(!isMhasChild){
			vHollder.checkBox.toggle();
			currentElement.setCheckedToggle();
			notifyDataSetChanged();
			return;
		}else{
			currentElement.setCheckedToggle();
			//判断是否展开
			boolean isExpanded=currentElement.isExpanded();
			// When collapsed, the descendants are not in showUserCount, so they are updated
			// through allUserlist.
			if(!isExpanded){
				List<UserTreeElement>allUserlistTemp=allUserlist;
				setCheckById(currentElement,allUserlistTemp);
			}else{
				//循环查找
				for(int index=position+1;index<showUserCount.size();index++){
					// Walks visible rows after the parent until one is at the same or a shallower
					// level, which marks the end of its subtree.
					UserTreeElement currElement=showUserCount.get(index);
					if (currentElement.getLevel() >= currElement.getLevel()){
						break;
					}
					currElement.setChecked(currentElement.isChecked());
				}
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * Recursively sets every descendant of currentElement in the list to its checked state, fixing
	 * each child's level at the parent's level plus one on the way down.
	 */
	private void setCheckById(UserTreeElement currentElement,List<UserTreeElement> allUserlistTemp){
		Iterator<UserTreeElement>iter=allUserlistTemp.iterator();
		while(iter.hasNext()){
			UserTreeElement ue=(UserTreeElement) iter.next();
			//子节点的parent与当前节点的id一致时，同步选中状态并递归处理其子节点
			if(TextUtils.equals(ue.getParent(), currentElement.getId())){
				ue.setLevel((currentElement.getLevel()+1));
				ue.setChecked(currentElement.isChecked());
				if (ue.isMhasChild()) {
					setCheckById(ue, allUserlistTemp);
				}
			}
		}
	}
 
	//设置节点的展开与收缩
	/*
	 * position 所点item的位置
	 * return:void
	 */
	public void setTreeOpenOrClose(int position){
		// Does nothing for a node without children.
		UserTreeElement currentElement=showUserCount.get(position);
		//是否有子节点
		if(currentElement.isMhasChild()){
			//如果节点已经展开，则收起节点
			if(currentElement.isExpanded()){
				currentElement.setExpanded(false);
				ArrayList<UserTreeElement> temp=new ArrayList<UserTreeElement>();
				//保存当前节点在数组中的索引位置
				int a=position;
				// Starts just below the node and gathers rows until one is not deeper, for example
				// a level-1 node at position 3 with level-2 rows at 4 and 5 and a level-1 row at 6
				// removes rows 4 and 5.
				a++;
				while(a<showUserCount.size()){
					UserTreeElement ue=showUserCount.get(a);
					if(currentElement.getLevel()>=ue.getLevel()){
						break;
					}
					temp.add(ue);
					a+=1;
				}
				//删除此节点下的所有子节点
				showUserCount.removeAll(temp);
			}else{
				//展开当前节点，在AllLists中去找该节点所有的子节点，插入到当前节点的下一个开始index处
				currentElement.setExpanded(true);
				//获取当前节点的level
				int level=currentElement.getLevel();
				// Offset from the node, so children are inserted at position+1, position+2 and
				// onward, in allUserlist order; grandchildren are not added because each child
				// starts collapsed.
				int a=1;
				for(UserTreeElement ue:allUserlist){
					if(TextUtils.equals(ue.getParent(), currentElement.getId())){
						ue.setLevel(level+1);
						ue.setExpanded(false);
						showUserCount.add(position+a, ue);
						a+=1;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	/*
	 * 动态设置线性布局的宽高
	 */
	private void setLinearParams() {
		// Copies the holder into a final local so the callback measures this row even after
		// vHollder is reassigned.
		final ViewHolder holder = vHollder;
		ViewTreeObserver vto2 = holder.icon.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on the first layout pass, then stores the icon's
				// height as wid and the check area's height as height for later rows.
				holder.checkLinear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				wid = holder.icon.getHeight();
				height = holder.checkLinear.getHeight();
			}
		});
	}
 
	class TreeViewAdapterListener implements View.OnClickListener {
		private int position;
 
		TreeViewAdapterListener(int pos) {
			position = pos;
		}
 
		@Override
		public void onClick(View v) {
			// Routes by the clicked view's id; any other id is ignored.
			switch (v.getId()) {
			case R.id.icon:
				setTreeOpenOrClose(position);
				break;
			case R.id.checkBox:
				setTreeSelected(position);
				break;
			case R.id.isFail:
				String message = "";
				UserTreeElement currentElement = showUserCount.get(position);
				// Looks through all nodes for the same sim and keeps the last match's fail reason;
				// if none match, the dialog shows an empty message.
				for (UserTreeElement element : allUserlist) {
					if (currentElement.getSim()
							.equals(element.getSim())) {
						message = element.getFailReason();
					}
				}
				Dialog dialog = new AlertDialog.Builder(con)
						.setMessage(message).create();
				dialog.show();
				break;
			}
		}
 
	}
 
	/*
	 * 元素单元格
	 */
	public final class ViewHolder {
		/**
		 * Plain field holder attached as the row tag; getView builds a new one for each row.
		 */
		public CheckBox checkBox;
		public ImageView file_icon;
		public ImageView icon;
		public TextView text;
		public TextView state;
		public TextView isFail;
		// 线性布局
		public LinearLayout checkLinear;
	}
}
