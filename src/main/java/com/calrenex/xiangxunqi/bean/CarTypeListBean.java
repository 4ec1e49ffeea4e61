/*
 * Data shape for a paged car-type list reply: top-level Tag, Message, Description and TotalCount,
 * plus a ResultBean holding paging numbers and a list of DataListBean entries, each with Id,
 * FirstCode, ImagePath and Title strings. The fields carry no serialization annotations, so a
 * mapper that works by field name, such as Gson by default, needs JSON keys that match these
 * capitalized names exactly. DataListBean has the same four fields as TypeEntity, but the two
 * types are unrelated, so moving values between them means copying each field.
 */
package com.calrenex.xiangxunqi.bean;

import java.util.List;

public class CarTypeListBean {

    private int Tag;
    private String Message;
    private String Description;
    private ResultBean Result;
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
     * One page of results; DataCount, PageSize and PageCount are stored as sent and are never
     * checked against each other or against the size of DataList.
     */
    public static class ResultBean {

        private int DataCount;
        private int PageSize;
        private int PageCount;
        /**
         * Nothing here initializes the list, so it is null until it is set and callers must check
         * before iterating.
         */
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
         * One car type entry. FirstCode is kept as a plain string; no grouping or sorting happens
         * in this class.
         */
        public static class DataListBean {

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
    }
}
