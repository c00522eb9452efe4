package com.smile.gifshow.annotation.store;

import java.lang.reflect.Type;

/**
 * Backend behind StorageFacade; every facade call forwards here unchanged.
 */
public interface Store {
    String getId();

    <T> T load(String key);

    /**
     * 读取
     *
     * @param key 存储 Key
     * @param <D> Java Class
     * @return 存储数据的映射对象
     */
    <D> D read(String key, Type type);

    String toJson(Object value);
}
