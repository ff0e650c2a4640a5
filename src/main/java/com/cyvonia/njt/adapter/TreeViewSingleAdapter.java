/*
 * Shows a user tree in a list with no selection. showUserCount holds the visible rows in display
 * order, and allUserlist holds the nodes that expanding draws children from. getView draws each
 * visible row with indentation and icons taken from its level, child flag and expanded flag. The
 * expand icon's listener calls setTreeOpenOrClose, which edits showUserCount in place and calls
 * notifyDataSetChanged. Element objects are shared between the two lists, so levels and expanded
 * flags written during an expand are seen through both.
 */
package com.cyvonia.njt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.management.RepairActivity;
import com.cyvonia.njt.model.UserTreeElement;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:树适配器（不显示选择框）.
 * */
public class TreeViewSingleAdapter extends BaseAdapter {
	
    private LayoutInflater mInflater;
    /**
     * Visible rows. A node's descendants follow it directly with higher levels, and the collapse
     * loop relies on that order.
     */
    private List<UserTreeElement> showUserCount;
    /**
     * The source for expansion, scanned in order, so its order decides the order of the inserted
     * children.
     */
    private List<UserTreeElement> allUserlist;
    /**
     * Rebuilt for every row in getView.
     */
    private ViewHolder vHollder;
    private Bitmap mIconCollapse;
    private Bitmap mIconExpand;
    private Bitmap mIconFile;
    private Bitmap mIconFileOpen;
    private Bitmap mIconPersonActive;
    private Bitmap mIconPerson;
    private Context context;


    /**set/get函数
     * 设置/获取所有树的数据及所有展开树的数据
     * */
    public void setAllUserlist(ArrayList<UserTreeElement> allUserlist) {
        this.allUserlist = allUserlist;
    }

    public List<UserTreeElement> getShowUserCount() {
        return showUserCount;
    }
    public void setShowUserCount(List<UserTreeElement> showUserCount) {
        this.showUserCount = showUserCount;
    }
    public List<UserTreeElement> getAllUserlist() {
        return allUserlist;
    }

    public void setAllUserlist(List<UserTreeElement> allUserlist) {
        this.allUserlist = allUserlist;
    }

    public void setShowUserCount(ArrayList<UserTreeElement> showUserCount) {
        this.showUserCount = showUserCount;
    }


    /**
     * 构造函数
     * @param objects显示树的数据，allObjects树的所有数据
     * */
    public TreeViewSingleAdapter(Context context,List objects,List allObjects) {
        // The icons are decoded once here and shared by all rows.
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.showUserCount = objects;
        this.allUserlist = allObjects;
        mIconCollapse = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.outline_list_collapse);
        mIconExpand = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.outline_list_expand);
        mIconFile = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.file);
        mIconFileOpen= BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.fileopen);
        mIconPersonActive = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.person);
        mIconPerson = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.person2);
    }

    /**
     * 统计整个树的个数.当前本地数据中的个数
     * @return 当前本地数据列表的长度
     * */
    public int getCount() {
        return showUserCount.size();
    }

    /**
     * 得到当前节点,
     * @param [I] position当前的位置
     * @return 当前的位置
     * */
    public Object getItem(int position) {
        // The value is a boxed Integer, so callers get no element from it.
        return position;
    }

    /**
     * 由于本地采用的是List<元素>保存的数据，在这个函数中采用position这个数值赋值给了Id
     * @param [I] position当前位置
     * @return 返回id值，不是根据数据库中的id
     * */
    public long getItemId(int position) {
        return position;
    }



    /**
     * 处理树的显示
     */
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent){
        // Ignores convertView and inflates a new row on every call.
        View view =  null;
        //每次都重新创建行视图
        view = mInflater.inflate(R.layout.outline, null);
        vHollder = new ViewHolder();
        LinearLayout l=(LinearLayout)view.findViewById(R.id.treelayout);
        int bottom =context.getResources().getDimensionPixelSize(R.dimen.margin);   //按比例转化
        l.setPadding(bottom, bottom, bottom, bottom);
        vHollder.text = (TextView)view.findViewById(R.id.text);
        vHollder.icon = (ImageView)view.findViewById(R.id.icon);  //展开/收起图标
        vHollder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
        vHollder.checkBox.setVisibility(View.GONE);
        vHollder.file_icon = (ImageView)view.findViewById(R.id.file_icon);   //节点的图标
        vHollder.state = (TextView)view.findViewById(R.id.state);
        view.setTag(vHollder);   //设置存储的view

        //查询当前元素
        UserTreeElement currentElement = showUserCount.get(position);//保存在本地的元素List<元素>中
        
        /** 设置当前的
         * 显示图标
         * 获取StateItem的状态
         * */
        vHollder.state.setText(currentElement.getState());

        //将缩进按层次进行调整
        //getLevel当前数据在树中的层级，从0开始
        //setPadding(start, top, right, bottom)
        int level= currentElement.getLevel();
        // Indent example: level 0 gives 25 px and level 3 gives 100 px of left padding. The top
        // and bottom padding are kept.
        vHollder.icon.setPadding((level+1)* 25, vHollder.icon.getPaddingTop(), 0, vHollder.icon.getPaddingBottom());
        //text显示节点的名称
        vHollder.text.setText(currentElement.getOutlineTitle());
        
        // 使用当前的数据判断是否有子节点，当前节点是否是展开状态，并分类显示图标
        if((currentElement.isMhasChild() && !currentElement.isExpanded())){
            vHollder.icon.setImageBitmap(mIconCollapse);     		   //收起状态图标
            vHollder.file_icon.setImageBitmap(mIconFile);       	   //关闭的文件夹图标
        }else if (currentElement.isMhasChild() && currentElement.isExpanded()){
            vHollder.icon.setImageBitmap(mIconExpand);         		   //展开状态图标
            vHollder.file_icon.setImageBitmap(mIconFileOpen);	   //打开的文件夹图标
        }else if(!currentElement.isMhasChild()){
            vHollder.icon.setImageBitmap(mIconCollapse);
            // INVISIBLE keeps the icon's space, so a leaf's text lines up with branch rows at the
            // same level.
            vHollder.icon.setVisibility(View.INVISIBLE);       		   //叶子节点隐藏展开图标
            // A leaf with empty state text gets the active person icon, and any other state gets
            // the plain one. Rows themselves have no click handling here.
            if("".equals(currentElement.getState())){
                vHollder.file_icon.setImageBitmap(mIconPersonActive);
            }else{
                vHollder.file_icon.setImageBitmap(mIconPerson);
            }
        }
        //设置单击监听器
        vHollder.icon.setOnClickListener(new TreeViewAdapterListener(position));

        return view;
    }


    /**
     * 处理节点展开或关闭
     * @param position当前的Id  （由于本地的Id不准)确实采用了position的数值
     * */
    @SuppressLint("NewApi")
	public void setTreeOpenOrClose(int position) {
        UserTreeElement currentElement = showUserCount.get(position);//List<元素>中保存元素
        // Leaves are ignored, and no refresh is sent.
        if (currentElement.isMhasChild()) {
            if (currentElement.isExpanded()) {   //展开状态，则收起
                currentElement.setExpanded(false);

                ArrayList<UserTreeElement> temp = new ArrayList<UserTreeElement>();
                // Collapse example: with visible levels [0,1,2,0] and position 0, rows 1 and 2 are
                // gathered and the loop stops at the level-0 row.
                for (int i = position + 1; i < showUserCount.size(); i++) {  //遍历List
                    //删除其后层级更深的元素，遇到同级或更高层级的元素时结束
                    if (currentElement.getLevel() < showUserCount.get(i).getLevel()) {
                        temp.add(showUserCount.get(i));
                    } else {
				           break;
                    }
                }
                // removeAll matches by equals anywhere in the list, not only within the gathered
                // range.
                showUserCount.removeAll(temp);
            } else {   //收起状态，则在其下方加入子元素
                currentElement.setExpanded(true);
                int level = currentElement.getLevel();
                int temp = level + 1;    
                // Insert offset: the first match goes to position+1 and the second to position+2,
                // in allUserlist order.
                int j = 1;
                for (UserTreeElement userElement : allUserlist) {
                    // The matching rule depends on whether the hosting context is RepairActivity.
                    if (context.getClass().equals(RepairActivity.class)) {
                        //sim与当前节点的parent相同的元素作为子元素
                        if (userElement.getSim() == currentElement.getParent()) {
                            // This writes to the shared element, so the new level and the
                            // collapsed flag also apply to the object held in allUserlist.
                            userElement.setLevel(temp);
                            userElement.setExpanded(false);
                            showUserCount.add(position + j, userElement);   //加入显示列表中
                            j++;
                        }
                    } else {
                        // Outside RepairActivity a child is any element whose parent equals this
                        // node's id.
                        if (userElement.getParent().equals(currentElement.getId())) {
                            userElement.setLevel(temp);
                            userElement.setExpanded(false);
                            showUserCount.add(position + j, userElement);
                            j++;
                        }
                    }
                }
            }
            //更新数据源数据
            notifyDataSetChanged();
        }
    }


	  /**
	 * 重载OnClickListener，展开收起监听器
	 */
	class TreeViewAdapterListener implements View.OnClickListener{
	    /**
	     * The row position captured when getView built the row.
	     */
	    private int position;
	    TreeViewAdapterListener(int pos){
	        position = pos;
	    }
	
	    @Override
	    public void onClick(View v) {
	        // Only a click on the view with id icon toggles the node; any other id does nothing.
	        switch(v.getId()){
	            case R.id.icon:
	            	setTreeOpenOrClose(position);
	                break;
	          default:
	          	break;
	        }
	    }
	}

    /**
     * vHollder：样式
     * icon:展开/收起图标
     * file_icon:节点图标
     * */
    public final class ViewHolder {
        public  TextView text;
        public  ImageView icon;
        public  CheckBox checkBox;
        public  ImageView file_icon;
        public  TextView state;
    }
}
