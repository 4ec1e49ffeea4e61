/*
 * Generic serializable wrapper for a server reply: an integer Tag status, Message and Description
 * strings, and a Result payload of type T. The field names match the keys ProjectBaseActivity
 * reads from raw JSON replies.
 */
package com.calrenex.xiangxunqi.base;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    private int Tag;
    private String Message;
    private String Description;
    private T Result;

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

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }
}
