package com.teldetro.gamesdk.internal.user.stack;

/**
 * 栈操作封装
 */
public class ViewStackWrap {

    public static <T> ViewStack.Element<T> find(ViewStack viewStack,String stackName){
        int index=findIndex(viewStack,stackName);
        return index!=-1?viewStack.get(index):null;
    }

    public static <T> int findIndex(ViewStack viewStack,String stackName){
        // Scans from the bottom to the top index inclusive. An empty stack's top is -1, so the
        // loop is skipped and -1 is returned.
        for(int top=viewStack.topIndex(),i=0;i<=top;i++){
            ViewStack.Element<T> element=viewStack.get(i);
            if(element.getName()!=null&&element.getName().equals(stackName)){
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean resetIndex(ViewStack viewStack,int index){

        return false;
    }




}
