/*
 * Declares one callback that receives its parameters as a single string.
 */
package com.pribelor.s1.Task;

public interface SQIAdvertising
{
    public void callBack(String params);
}
