/*
 * Groups RxJava subscriptions under the simple class name of the object that registered them, so
 * one call cancels all of them. The shared instance is created lazily with double-checked locking.
 * The map itself is an unsynchronized HashMap. Entries are held through WeakReference, and cleared
 * references are skipped when cancelling.
 */
package com.obbelor.driver.util;

import rx.Subscription;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 1. 新增一个订阅管理的类,这个类主要用于缓存所有的关于注册的订阅，还有就是为了生命周期执行的时候取消掉。
 2. 单例
 3. 以对象的类名为键保存订阅
 */

public class SubscriptionManager {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SubscriptionManager instance;
    /**
     * String 存订阅的类的名字，因为有多个订阅的。
     * ArrayList<WeakReference<Subscription>>
     * 多个订阅咋办？ 搞一个ArrayList
     * ArrayList 怕内存溢出，搞一个弱引用，WeakReference直接管理 触发放回收。
     */
    private Map<String, ArrayList<WeakReference<Subscription>>> subscriptionMap = new HashMap<>();

    private SubscriptionManager() {
    }

    //DCL 单例
    public static SubscriptionManager getInstance() {
        if (instance == null) {//这个判断是提高性能的，出现了其它里面就不进来了，（假如多数线程都同时进来了，到了synchronized这里。只有一个线程进去。其它的不用管了，出来后进instance不空，直接返回，达到了避免出现线程频繁抢占锁资源的问题）
            synchronized (SubscriptionManager.class) {
                if (instance == null) {//这个判断避免第一个线程完事后，其它的线程继续new 一个instance
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    //对外提供添加订阅的方法
    public void addSubscription(Object obj, Subscription subscription) {
    //各种合法性校验
        if(obj==null || subscription ==null){
            return;
        }
        Class objClass=obj.getClass();
        String objName=objClass.getSimpleName();
        ArrayList<WeakReference<Subscription>> subcriptionlist=subscriptionMap.get(objName);
        if(subcriptionlist==null){
            subcriptionlist=new ArrayList<WeakReference<Subscription>>();
            subscriptionMap.put(objName,subcriptionlist);
        }
        // Duplicates are not checked. The same subscription added twice is stored twice, and
        // unsubscribe is then called on it twice.
        subcriptionlist.add(new WeakReference<Subscription>(subscription));



    }

    //取消该对象类名下的所有订阅
    public void removeSubscriptions(Object obj) {
        //各种合法性校验
        if(obj==null){
            return;
        }
        Class objClass=obj.getClass();
        String objName=objClass.getSimpleName();
        ArrayList<WeakReference<Subscription>> subcriptionList=subscriptionMap.get(objName);
        // Cancels everything registered under obj's class name, including entries added by other
        // instances of that class, and drops their list.
        if(subcriptionList!=null &&subcriptionList.size()>0){
            for (WeakReference<Subscription> la:subcriptionList){
                // get() returns null once the subscription has been garbage-collected, and such
                // entries are skipped.
                Subscription s=la.get();
                if(s!=null){
                    s.unsubscribe();
                }
            }
        }
        subscriptionMap.remove(objName);

    }

    //全部取消订阅
    public void unsubscribeAll() {
        // Cancels every live subscription under every key, then empties the map.
        Set<String> keys = subscriptionMap.keySet();
        // The loop only reads the map. Clearing happens after it, because removing keys during
        // iteration would throw ConcurrentModificationException.
        for (String key : keys) {
            ArrayList<WeakReference<Subscription>> list = subscriptionMap.get(key);
            for (WeakReference<Subscription> la : list) {
                Subscription s = la.get();
                if(s!=null){
                    s.unsubscribe();
                }
            }
        }
        subscriptionMap.clear();
    }
}
