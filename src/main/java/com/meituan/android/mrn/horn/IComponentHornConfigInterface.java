package com.meituan.android.mrn.horn;

/**
 * 用来从外部传入Horn控制开关
 * 增加方法时候一定同时需要在默认配置DefaultComponentHornDelegate中增加实现
 */
public interface IComponentHornConfigInterface {
        //是否需要destroy时候销毁domeTree
        boolean shouldDestroyDomeTreeOriginal();
}
