/*
 * Static factories that create an AssembleStateObservable, either with its default constructor or
 * with a given int state.
 */
package com.meituan.epassport.base.staterx;

public class StateObservable {
    public static AssembleStateObservable assemble(){
        return new AssembleStateObservable();
    }

    public static AssembleStateObservable assemble(int state){
        return new AssembleStateObservable(state);
    }
}
