/*
 * Standalone holder for one car type, with Id, FirstCode, ImagePath and Title strings and plain
 * accessors. Its fields repeat those of CarTypeListBean's DataListBean, but the two types are
 * unrelated.
 */
package com.calrenex.xiangxunqi.bean;

public class TypeEntity {

    private String Id;
    private String FirstCode;
    private String ImagePath;
    private String Title;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getFirstCode() {
        return FirstCode;
    }

    public void setFirstCode(String FirstCode) {
        this.FirstCode = FirstCode;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
