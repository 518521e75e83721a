/*
 * Single-method callback that receives an untyped result, so implementers must cast it.
 */
package utils;

public interface ResponseCallBack {

    void onResponseCallBack(Object obj);


}
