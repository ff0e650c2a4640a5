/*
 * Collects FeedAccessoryDTO attachments for one bill and exposes them through AccessoryInterface.
 * Both bulk addAccessorys overloads hand each element to the single-item one, which creates the
 * list on first use and links the attachment back to this bill before storing it. getUUID and
 * getBelongTo return null.
 */
package com.dordanix.camera.library;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 容器类型单据
 */

public class FeedBackBillDTO extends AbstractDTO implements AccessoryInterface<com.dordanix.camera.library.AccessoryDTO>{

	
	/**
	 * Stays null until the first attachment is added.
	 */
	private List<FeedAccessoryDTO> accessorys;

    /**
     * A null array is ignored, but a null element inside it throws, and the elements before it
     * stay added.
     */
    public void addAccessorys(FeedAccessoryDTO[] accessorys) {
        if (accessorys != null) {
            for (FeedAccessoryDTO image : accessorys) {
                addAccessorys(image);
            }
        }
    }

    public void addAccessorys(List<FeedAccessoryDTO> accessorysCollection) {
        if (accessorysCollection != null) {
            for (FeedAccessoryDTO image : accessorysCollection) {
                addAccessorys(image);
            }
        }
    }

    public void addAccessorys(FeedAccessoryDTO imagesEntity) {
        if (imagesEntity == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        if (accessorys == null) {
            accessorys = new ArrayList<FeedAccessoryDTO>();
        }
        imagesEntity.setBill(this);
        accessorys.add(imagesEntity);
    }
    
    public FeedAccessoryDTO[] getAccessorysArray() {
		
		// Gives an empty array rather than null when nothing was added.
		return accessorys != null ? accessorys.toArray(new FeedAccessoryDTO[accessorys.size()]) : new FeedAccessoryDTO[0]; 
	}

    @Override
    public List<com.dordanix.camera.library.AccessoryDTO> accessoryList() {

        // Unlike getAccessorysArray, this returns null rather than an empty list when no
        // attachment was ever added.
        List<com.dordanix.camera.library.AccessoryDTO> list = null;
        if (accessorys != null) {
            list = new ArrayList<com.dordanix.camera.library.AccessoryDTO>();
            list.addAll(accessorys);
        }
        return list;

    }

	@Override
	public UUID getUUID() {
		return null;
	}

	@Override
	public String getBelongTo() {
		return null;
	}
}
