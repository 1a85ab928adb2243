/*
 * A fixed-capacity array stack of named Element entries. Its top field is the index of the last
 * entry, and -1 means the stack is empty. push and pop throw RuntimeException on overflow and
 * underflow. resetIndex moves top down to drop entries. get and peek read slots directly without
 * bounds checks against top. ViewStackWrap searches the stack by name, from index 0 to topIndex.
 */
package com.teldetro.gamesdk.internal.user.stack;

import android.util.Log;

import com.teldetro.gamesdk.utils.ShLogUtils;

/**
 * 手写栈
 */
public class ViewStack {
    private int maxSize;
    private Object[] stackArray;
    /**
     * Always lies between -1 and maxSize - 1. Example: with maxSize 3 and three pushes, top is 2
     * and isFull is true, so a fourth push throws.
     */
    private int top;

    //构造函数，初始化对象的成员变量
    public ViewStack(int maxSize) {
        this.maxSize = maxSize;
        this.stackArray = new Object[maxSize];//给栈数组分配存储空间
        this.top = -1;//设置栈顶，-1表示无元素
    }

    //入栈
    public <T> void push(Element<T> value) {
        if (!this.isFull()) {//栈不满，执行入栈操作
            // top is pre-incremented, so the first push writes slot 0.
            this.stackArray[++this.top] = value;
        } else {
            throw new RuntimeException("栈满！不能插入！");
        }
    }

    //出栈
    public <T>Element<T> pop() {
        Element element = null;
        if (!this.isEmpty()) {//栈非空，出栈
            ShLogUtils.i("ViewStack:"+top);
            // top is post-decremented, so pop returns the current top and then moves down. The
            // slot keeps its reference and stays reachable through get.
            element = (Element) this.stackArray[this.top--];
        } else {
            throw new RuntimeException("栈空！没有元素可取！");
        }
        return element;
    }

    //重置指定index
    public boolean resetIndex(int index){
        // Only an index at or below top is accepted. An index equal to top changes nothing, and -1
        // empties the stack.
        if(index>topIndex()){
            Log.w(getClass().getSimpleName(),"索引越界，无法重置");
            return false;
        }
        top=index;
        return true;
    }

    //获取指定index
    public <T> Element<T> get(int index){
        // Reads any array slot, including those above top left by pop or resetIndex.
        return (Element)this.stackArray[index];
    }

    //是否为空
    public boolean isEmpty() {
        return (this.top == -1);
    }

    //是否已满
    public boolean isFull() {
        return (this.top == this.maxSize - 1);
    }

    //当前index长度
    public int topIndex() {
        return top;
    }


    //展示栈顶的元素
    public <T> Element<T> peek() {
        // On an empty stack this reads index -1, which throws ArrayIndexOutOfBoundsException.
        return (Element)this.stackArray[this.top];
    }


    //元素
    public static class Element<T>{
        /**
         * ViewStackWrap matches on this name, and setName can change it after the push.
         */
        private  String name;
        private T t;

        public Element(String name,T t) {
            this.name = name;
            this.t=t;
        }

        public void setName(String name){
            this.name=name;
        }

        public String getName() {
            return name;
        }

        public T getT() {
            return t;
        }
    }
}
