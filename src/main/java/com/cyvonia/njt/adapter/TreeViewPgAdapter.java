/*
 * Shows a tree of dispatch staff in a list and lets the user pick one employee. showUserCount
 * holds the rows on screen in display order, and allUserlist is the pool that expanding a node
 * draws children from. getView renders each visible row, and setTreeOpenOrClose edits
 * showUserCount in place and then asks the list to refresh. The picked employee is kept in the
 * static RepairActivity.innerEmployeeGuid: getView reads it to highlight a row, and a collapse may
 * clear it. A pick is allowed only when the stored "guid" preference equals the guidBxDx given to
 * the constructor.
 */
package com.cyvonia.njt.adapter;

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
import android.widget.Toast;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.RepairActivity;
import com.cyvonia.njt.model.UserTreeElement;
import com.dordanix.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *功能:派工人员树适配器. 
 * */
public class TreeViewPgAdapter  extends BaseAdapter {
	
    private LayoutInflater mInflater;
    /**
     * Visible rows in display order. A node's descendants sit directly after it with higher
     * levels, and the collapse loop depends on that layout.
     */
    private List<UserTreeElement> showUserCount;
    /**
     * Every node that can be shown. Expanding scans it front to back, so its order sets the order
     * of the inserted children.
     */
    private List<UserTreeElement> allUserlist;
    /**
     * Replaced for each row that getView builds. It is reached again only through the view tag.
     */
    private ViewHolder vHollder;
    private Bitmap mIconCollapse;
    private Bitmap mIconExpand;
    private Bitmap mIconFile;
    private Bitmap mIconFileOpen;
    private Bitmap mIconPersonActive;
    private Bitmap mIconPerson;

    private Context context;
    private OptsharepreInterface sharePre;
    /**
     * Compared with the "guid" preference on each row click to decide whether the user may
     * dispatch.
     */
    private String guidBxDx;
    /**
     * The sim of the last employee picked by a row click. It stays null until a pick is made, and
     * setTreeOpenOrClose checks it when collapsing.
     */
    private String sim = null;

    /**
     * init
     * */
    public TreeViewPgAdapter(Context context,List objects,List allObjects,String guidBxDx) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.showUserCount = objects;
        this.allUserlist = allObjects;
        this.guidBxDx = guidBxDx;
        
        // The six icons are decoded once here and shared by every row that getView builds.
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
        sharePre = new OptsharepreInterface(context);		//读取配置文件
    }

    /**
     * set/get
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

    public int getCount() {
        // Only visible rows are counted, so children of collapsed nodes are not list rows.
        return showUserCount.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the UserTreeElement. Callers that need the
        // element should read getShowUserCount().get(position).
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

  
	public View getView(final int position, View convertView, ViewGroup parent){
        // Ignores convertView and inflates a new row on every call, so no row carries state left
        // over from another position.
        View view =  null;
        // 每次都重新创建行视图
        view = mInflater.inflate(R.layout.outline_pg, null);
        vHollder = new ViewHolder();
        LinearLayout l=(LinearLayout)view.findViewById(R.id.treelayoutpg);
        int bottom =context.getResources().getDimensionPixelSize(R.dimen.margin);
        l.setPadding(bottom, bottom, bottom, bottom);
        vHollder.text = (TextView)view.findViewById(R.id.textpg);
        vHollder.icon = (ImageView)view.findViewById(R.id.iconpg);
        vHollder.checkBox = (CheckBox)view.findViewById(R.id.checkBoxpg);
        vHollder.checkBox.setVisibility(View.GONE);
        vHollder.file_icon = (ImageView)view.findViewById(R.id.file_iconpg);
        vHollder.state = (TextView)view.findViewById(R.id.statepg);
        view.setTag(vHollder);
        
        //查询当前元素 
        UserTreeElement currentElement = showUserCount.get(position);

        vHollder.state.setText(currentElement.getState());

        /**
         * 将缩进按层次进行调整
         * getLevel当前数据在树中的层级，从0开始。
         * setPadding(start, top, right, bottom)
         * */
        int level= currentElement.getLevel();
        // Indent example: level 0 gives 25 px of left padding and level 2 gives 75 px. The top and
        // bottom padding keep the layout's values.
        vHollder.icon.setPadding((level+1)* 25, vHollder.icon.getPaddingTop(), 0, vHollder.icon.getPaddingBottom());
        vHollder.text.setText(currentElement.getOutlineTitle());
        // 使用当前的数据判断是否有子节点，当前节点是否是展开状态，并分类显示图标
        if((currentElement.isMhasChild() && !currentElement.isExpanded())){
            vHollder.icon.setImageBitmap(mIconCollapse);
            vHollder.file_icon.setImageBitmap(mIconFile);
        }else if (currentElement.isMhasChild() && currentElement.isExpanded()){
            vHollder.icon.setImageBitmap(mIconExpand);
            vHollder.file_icon.setImageBitmap(mIconFileOpen);
        }else if(!currentElement.isMhasChild()){
            vHollder.icon.setImageBitmap(mIconCollapse);
            // INVISIBLE still reserves the icon's space, so a leaf's text lines up with branch
            // rows at the same level.
            vHollder.icon.setVisibility(View.INVISIBLE);
            // Only a leaf whose state is the empty string gets the active person icon and a click
            // handler. A leaf with any state text gets the other icon and cannot be picked.
            if("".equals(currentElement.getState())){
                vHollder.file_icon.setImageBitmap(mIconPersonActive);
                
                view.setOnClickListener(new View.OnClickListener() {
                	@Override
                    public void onClick(View v) {
                        // The permission check runs at click time, not when the row is built. On a
                        // mismatch a short toast reports that the user has no dispatch rights.
                        if(sharePre.getPres("guid").equals(guidBxDx)){
                            // Only an element whose parent is the empty string is selected. A
                            // click on any other such leaf does nothing.
                            if(showUserCount.get(position).getParent().equals("")){
                                // Stores the pick in the shared static so getView can highlight
                                // it, then asks RepairActivity to refresh. The sim recorded next
                                // is checked later by setTreeOpenOrClose.
                                RepairActivity.innerEmployeeGuid = showUserCount.get(position).getId();
                                RepairActivity.notifyData();
                                sim = showUserCount.get(position).getSim();
                            }
                        }else {
                            Toast.makeText(context, "无权派工",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{
                vHollder.file_icon.setImageBitmap(mIconPerson);
            }
        }
        // The highlight applies to any row, leaf or branch, whose id equals the shared selection.
        // The null check stops an empty selection from matching.
        if (RepairActivity.innerEmployeeGuid != null && RepairActivity.innerEmployeeGuid.equals(showUserCount.get(position).getId())){
            //设置选中项的背景
            view.setBackgroundResource(R.drawable.bg_listview_item_pg);
            
            bottom =context.getResources().getDimensionPixelSize(R.dimen.margin);   
            view.setPadding(bottom, bottom, bottom, bottom);   //内边距
        }
        // Only the expand/collapse icon toggles the node. Selection is handled by the row-level
        // listener above.
        vHollder.icon.setOnClickListener(new TreeViewAdapterListener(position));

        return view;
    }
	
    /**
     * 处理节点展开或关闭
     * @param position 节点在显示列表中的位置
     * */
    public void setTreeOpenOrClose(int position) {
        UserTreeElement currentElement = showUserCount.get(position);//List<元素>中保存元素
        // Leaves are ignored, and no refresh is sent for them.
        if (currentElement.isMhasChild()) {
            if (currentElement.isExpanded()) {   //展开状态，则收起
                currentElement.setExpanded(false);
            	// Once an employee has been picked, collapsing a node whose parent equals that sim
            	// or is "-1" clears the selection, so no hidden row stays selected.
            	if(sim!=null)
            	{
                    // 子项被选中,关闭父项之后子项收回保证子项是未选中的状态
                    if(currentElement.getParent().equals(sim) || currentElement.getParent().equals("-1")){
                        RepairActivity.innerEmployeeGuid = null;
                    }
            	}
                ArrayList<UserTreeElement> temp = new ArrayList<UserTreeElement>();
                // Collapse example: with visible levels [0,1,2,1,0] and position 0, rows 1, 2 and
                // 3 are gathered. The loop stops at the level-0 row, leaving [0,0].
                for (int i = position + 1; i < showUserCount.size(); i++) {  //遍历List
                    //删除其后层级更深的元素，遇到同级或更高层级的元素时结束
                    if (currentElement.getLevel() < showUserCount.get(i).getLevel()) {
                        temp.add(showUserCount.get(i));
                    } else {
				           break;
                    }
                }
                // removeAll matches by equals across the whole list, not only within the gathered
                // range.
                showUserCount.removeAll(temp);
            } else {   //收起状态，则在其下方加入子元素
                currentElement.setExpanded(true);
                int level = currentElement.getLevel();
                // Here temp is the level given to each inserted child.
                int temp = level + 1;    
                // j is the next insert offset. The first match goes to position+1 and the next to
                // position+2, which keeps allUserlist order.
                int j = 1;
                for (UserTreeElement userElement : allUserlist) {
                    // How a child is matched depends on the hosting screen. In RepairActivity a
                    // child is an element whose sim equals this node's parent; elsewhere it is an
                    // element whose parent equals this node's id.
                    if (context.getClass().equals(RepairActivity.class)) {
                        //sim与当前节点的parent相同的元素作为子元素
                        if (userElement.getSim().equals(currentElement.getParent())) {
                            // The same element objects sit in both lists, so the level and
                            // expanded flag written here are also seen through allUserlist.
                            userElement.setLevel(temp);
                            userElement.setExpanded(false);
                            showUserCount.add(position + j, userElement);   //加入显示列表中
                            j++;
                        }
                    } else {
                        if (userElement.getParent().equals(currentElement.getId())) {
                            userElement.setLevel(temp);
                            userElement.setExpanded(false);
                            showUserCount.add(position + j, userElement);
                            j++;
                        }
                    }
                }
            }
            // Makes the ListView call getCount and getView again for the changed list.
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
	        // Only a click on the iconpg view toggles the node; any other id is ignored.
	        switch(v.getId()){
	            case R.id.iconpg:
	            	setTreeOpenOrClose(position);
	                break;
	          default:
	          	break;
	        }
	    }
	}

    /**
     * 样式
     * */
    public final class ViewHolder {
        /**
         * Child views of one row. getView always sets checkBox to GONE.
         */
        public  TextView text;
        public  ImageView icon;
        public  CheckBox checkBox;
        public  ImageView file_icon;
        public  TextView state;
    }
}
