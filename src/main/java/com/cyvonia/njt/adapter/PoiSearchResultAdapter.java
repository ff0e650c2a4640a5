/*
 * Displays an array of user positions as checkable rows, each showing a name, a concatenated
 * address, a map button and a call button. Check state is kept by guid in selectedItems rather
 * than in the views, so getView rebuilds each row's checkbox image from that set whenever a view
 * is recycled. allHolders records every holder ever inflated, which lets selectAll and deSelectAll
 * repaint rows on screen without a data refresh. The navigation origin is read from preferences
 * once, in the constructor. Tapping a row opens PoiDetailActivity with the bean and whatever
 * selectRoleCode was last set through setSelectRoleCode.
 */
package com.cyvonia.njt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.search.core.LatLonPoint;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleCode;
import com.cyvonia.njt.R;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.ui.PoiDetailActivity;
import com.cyvonia.njt.util.UIUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class PoiSearchResultAdapter extends BaseAdapter{

		/**
		 * 选中图片
		 */
		public static Drawable IMG_BG_CHECKED = null;
		/**
		 * 未选中图片
		 */
		public static Drawable IMG_BG = null;
	
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty array so getCount and the loops over beans work when the constructor
     * receives no results.
     */
    private UserPositionBean[] beans = new UserPositionBean[0];
    /**
     * Guids of the checked rows; this set, not the image views, decides check state, so it
     * survives row recycling.
     */
    private HashSet<String> selectedItems;
    private RoleCode selectRoleCode;
    /**
     * Origin for map navigation; these two values are fixed at construction, so later preference
     * changes are not seen by this adapter.
     */
    private double startPointLatitude;
	private double startPointLongitude;
	private OptsharepreInterface sharePre;
	
    
	public PoiSearchResultAdapter(Context context , UserPositionBean[] result) {
		this.context = context;
        inflater = LayoutInflater.from(context);
        selectedItems = new HashSet<String>();
        allHolders = new HashSet<ViewHolder>();
		sharePre=new OptsharepreInterface(context);
		startPointLatitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LATITUDE"));
		startPointLongitude=UIUtil.tryToDouble(sharePre.getPres("PREFERENCE_KEY_LONGITUDE"));
		// These drawables are static, so every new adapter overwrites the pair shared by all
		// instances.
		IMG_BG_CHECKED= context.getResources().getDrawable(R.drawable.img_checkbox_checked);
		IMG_BG= context.getResources().getDrawable(R.drawable.img_checkbox);
		
		// A null or zero-length result leaves beans empty, giving a count of 0.
		if(result != null && result.length > 0) {
			this.beans = result;
		}
	}
	

	 /**
	  * @return the selectRoleCode
	  */
	 public RoleCode getSelectRoleCode() {
	  return selectRoleCode;
	 }

	 /**
	  * @param selectRoleCode the selectRoleCode to set
	  */
	 public void setSelectRoleCode(RoleCode selectRoleCode) {
	  this.selectRoleCode = selectRoleCode;
	 }

    @Override
    public int getCount() {
		return beans.length;
    }
	
	/**
	 * Repaints each holder that was ever created, then rebuilds the set from every bean's guid;
	 * rows inflated later get the checked image from getView.
	 */
	public void selectAll() {
        for (ViewHolder holder : allHolders) {
            holder.checkbox.setImageDrawable(IMG_BG_CHECKED);
        }
        selectedItems.clear();
        for (UserPositionBean bean : beans) {
    		selectedItems.add(bean.getGuid());
        }
	}
	
	public void deSelectAll() {
        for (ViewHolder holder : allHolders) {
        	holder.checkbox.setImageDrawable(IMG_BG);
        }
        selectedItems.clear();
	}
	
	/**
	 * Results follow HashSet iteration order, not list order, and a guid whose bean has an empty
	 * sim is dropped; for example, three selected rows with one empty sim give an array of two
	 * numbers.
	 */
	public String[] getSelectedMobiles() {
		ArrayList<String> mobiles = new ArrayList<String>();
		for (String guid : selectedItems) {
			String mobile = getUserMobileById(guid);
			if (!TextUtils.isEmpty(mobile)) {
				mobiles.add(mobile);
			}
		}
		return mobiles.toArray(new String[mobiles.size()]);
	}
	
	/**
	 * Linear scan that returns the first matching bean's sim, or an empty string when no bean has
	 * that guid, which getSelectedMobiles then skips.
	 */
	private String getUserMobileById(String guid) {
		for (UserPositionBean bean : beans) {
			if (bean.getGuid().equals(guid)) {
				return bean.getSim();
			}
		}
		return "";
	}

    @Override
    public Object getItem(int position) {
		// Returns null for a position at or past the end instead of indexing out of the array.
		return beans.length > position ? beans[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		final UserPositionBean obj = beans[position];
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_item_poi, null);
			holder.checkbox=(ImageView) convertView.findViewById(R.id.checkBox);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			holder.btnMap = (Button) convertView.findViewById(R.id.btnMap);
			holder.btnPhoneCall = (Button) convertView.findViewById(R.id.btnPhoneCall);
            convertView.setTag(holder);
            allHolders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
		}
		// Resetting first matters because a recycled view may still show the previous row's
		// checked image.
		holder.checkbox.setImageDrawable(IMG_BG);
		if (selectedItems.contains(obj.getGuid())) {
			holder.checkbox.setImageDrawable(IMG_BG_CHECKED);
		}
		// All listeners are rebuilt on every call so that they carry this row's guid, coordinates
		// and sim, not those of the row the view last showed.
		holder.checkbox.setOnClickListener(new ImgOnClickListener(obj.getGuid()));
		holder.tvName.setText(obj.getUserName());
		// Province, city and country are joined with no separator and empty parts are skipped; for
		// example, a province "A" with a city "B" and no country gives "AB".
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(obj.getProvince())) {
			sb.append(obj.getProvince());
		}
		if (!TextUtils.isEmpty(obj.getCity())) {
			sb.append(obj.getCity());
		}
		if (!TextUtils.isEmpty(obj.getCountry())) {
			sb.append(obj.getCountry());
		}
		holder.tvDescription.setText(sb.toString());
		holder.btnMap.setOnClickListener(
				new BtnMapOnClickListener(new LatLonPoint(obj.getLatitude(), obj.getLongitude())));
		holder.btnPhoneCall.setOnClickListener(new BtnPhoneCallOnClickListener(obj.getSim()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, PoiDetailActivity.class);
				// selectRoleCode is passed as it stands, so it is null unless setSelectRoleCode
				// ran before the tap.
				intent.putExtra("obj", obj);
				intent.putExtra("name", selectRoleCode);
				context.startActivity(intent);
			}
		});
        return convertView;
	}
	
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView tvName;
		public TextView tvDescription;
		public Button btnMap;
		public ImageView checkbox;
		public Button btnPhoneCall;

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Equality and hash use the outer adapter and the five view references, so two holders
			// match only when they point at the same views; this is what allHolders deduplicates
			// on.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((btnMap == null) ? 0 : btnMap.hashCode());
			result = prime * result + ((btnPhoneCall == null) ? 0 : btnPhoneCall.hashCode());
			result = prime * result + ((checkbox == null) ? 0 : checkbox.hashCode());
			result = prime * result + ((tvDescription == null) ? 0 : tvDescription.hashCode());
			result = prime * result + ((tvName == null) ? 0 : tvName.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ViewHolder other = (ViewHolder) obj;
			if (!getOuterType().equals(other.getOuterType())) {
				return false;
			}
			if (btnMap == null) {
				if (other.btnMap != null) {
					return false;
				}
			} else if (!btnMap.equals(other.btnMap)) {
				return false;
			}
			if (btnPhoneCall == null) {
				if (other.btnPhoneCall != null) {
					return false;
				}
			} else if (!btnPhoneCall.equals(other.btnPhoneCall)) {
				return false;
			}
			if (checkbox == null) {
				if (other.checkbox != null) {
					return false;
				}
			} else if (!checkbox.equals(other.checkbox)) {
				return false;
			}
			if (tvDescription == null) {
				if (other.tvDescription != null) {
					return false;
				}
			} else if (!tvDescription.equals(other.tvDescription)) {
				return false;
			}
			if (tvName == null) {
				if (other.tvName != null) {
					return false;
				}
			} else if (!tvName.equals(other.tvName)) {
				return false;
			}
			return true;
		}

		private PoiSearchResultAdapter getOuterType() {
			return PoiSearchResultAdapter.this;
		}
		
		
    }
	/**
	 * Holds the row's destination point and asks UIUtil for navigation from the stored start point
	 * to it.
	 */
	private class BtnMapOnClickListener implements View.OnClickListener {
		private LatLonPoint endPoint;
		
		public BtnMapOnClickListener(LatLonPoint endPoint) {
			this.endPoint = endPoint;
		}

		@Override
		public void onClick(View v) {
			UIUtil.requestNav(context, 
					new LatLonPoint(startPointLatitude, startPointLongitude), this.endPoint);
		}
		
	}
	
	/**
	 * Keeps the row's sim and passes it to UIUtil.tryToDial on tap.
	 */
	private class BtnPhoneCallOnClickListener implements View.OnClickListener {
		private String mobile;
		
		public BtnPhoneCallOnClickListener(String mobile) {
			this.mobile = mobile;
		}

		@Override
		public void onClick(View v) {
			UIUtil.tryToDial(context, this.mobile);
		}
		
	}
	/**
	 * Created in the constructor; it grows by one each time getView inflates a new row and is
	 * never cleared.
	 */
	private HashSet<ViewHolder> allHolders;
	/**
	 * Toggles the guid in selectedItems and swaps the clicked image directly, with no
	 * notifyDataSetChanged, so only the tapped view is redrawn.
	 */
	private class ImgOnClickListener implements View.OnClickListener{
		private String guid;
		public ImgOnClickListener(String guid) {
			this.guid=guid;
		}
		@Override
		public void onClick(View v) {
			ImageView img=(ImageView) v;
			if(selectedItems.contains(guid)){
				selectedItems.remove(guid);
				img.setImageDrawable(IMG_BG);
			}else{
				selectedItems.add(guid);
				img.setImageDrawable(IMG_BG_CHECKED);
			}
		}

	}
}
