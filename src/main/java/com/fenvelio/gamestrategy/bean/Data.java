/*
 * Wraps a server reply: a status code, a message and a body of whatever type the caller names.
 */
package com.fenvelio.gamestrategy.bean;

public class Data<T> {
    private int code;
    private String msg;
    private T body;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getBody() { return body; }
    public void setBody(T body) { this.body = body; }
}
