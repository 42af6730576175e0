/*
 * Holds one album photo entry. It is either built empty and filled through the setters, or parsed
 * from a JSON object by the second constructor. It implements Serializable, so the whole entry can
 * be written with Java serialization.
 */
package com.cyvaza.live.flowers.framework.widget.photoview.bean;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * des:相册照片bean
 */
public class FSPhotoAlbumBean implements Serializable {
    private String id;
    private String uid;
    private String photo;
    private int indexPhoto;
    private int groupPhoto;

    public FSPhotoAlbumBean() {
    }


    public int getGroupPhoto() {
        return groupPhoto;
    }


    public String getId() {
        return id;
    }


    public int getIndexPhoto() {
        return indexPhoto;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUid() {
        return uid;
    }


    public void setGroupPhoto(int groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexPhoto(int indexPhoto) {
        this.indexPhoto = indexPhoto;
    }


    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Reads each field by its key through JsonUtils and passes it through the matching setter. The
     * keys must match the incoming JSON exactly, and a missing key leaves whatever value JsonUtils
     * returns for it.
     */
    public FSPhotoAlbumBean(JSONObject itemObj) {
        setId(JsonUtils.getString("id", itemObj));
        setUid(JsonUtils.getString("uid", itemObj));
        setPhoto(JsonUtils.getString("photo", itemObj));
        setIndexPhoto(JsonUtils.getInt("indexPhoto", itemObj));
        setGroupPhoto(JsonUtils.getInt("groupPhoto", itemObj));
    }
}
