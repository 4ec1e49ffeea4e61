/*
 * Data shape for a paged city list reply with the same outer layout as CarTypeListBean: Tag,
 * Message, Description, TotalCount, and a ResultBean of paging numbers plus DataListBean entries,
 * each holding an Id and an AreaName. Each field carries a Gson @SerializedName equal to its own
 * name. This pins the JSON key, so renaming a Java field, or setting a naming policy on the Gson
 * instance, does not change which key is read.
 */
package com.calrenex.xiangxunqi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCityListBean {

    @SerializedName("Tag")
    private int Tag;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Description")
    private String Description;
    @SerializedName("Result")
    private ResultBean Result;
    @SerializedName("TotalCount")
    private int TotalCount;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public int getTag() {
        return Tag;
    }

    public void setTag(int Tag) {
        this.Tag = Tag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * The paging numbers are kept as sent; nothing here checks PageCount against DataCount and
     * PageSize.
     */
    public static class ResultBean {

        @SerializedName("DataCount")
        private int DataCount;
        @SerializedName("PageSize")
        private int PageSize;
        @SerializedName("PageCount")
        private int PageCount;
        /**
         * There is no initializer, so DataList stays null until it is set or filled from a reply
         * that contains the key.
         */
        @SerializedName("DataList")
        private List<DataListBean> DataList;

        public int getDataCount() {
            return DataCount;
        }

        public void setDataCount(int DataCount) {
            this.DataCount = DataCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public List<DataListBean> getDataList() {
            return DataList;
        }

        public void setDataList(List<DataListBean> DataList) {
            this.DataList = DataList;
        }

        /**
         * One city entry. Id is a string rather than a number, so ids compare as text.
         */
        public static class DataListBean {

            @SerializedName("Id")
            private String Id;
            @SerializedName("AreaName")
            private String AreaName;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getAreaName() {
                return AreaName;
            }

            public void setAreaName(String AreaName) {
                this.AreaName = AreaName;
            }
        }
    }
}
