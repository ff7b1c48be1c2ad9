/*
 * Groups lifecycle callbacks by the event each one is registered for, and dispatches events to
 * them. The constructor inverts the callback-to-event map into one list per event. handleEvent
 * then runs the list for the incoming event, followed by the ON_ANY list, each in reverse order of
 * insertion.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生命周期事件处理映射类
 * 用于管理不同生命周期事件对应的处理器回调
 */
public class LifecycleEventHandlerMap {
    /** 回调观察者与生命周期事件的映射关系 */
    public final Map<LifecycleObserverCallback, Lifecycle.Event> callbacksByEvent;
    /** 每个事件对应的处理器列表 */
    public final Map<Lifecycle.Event, List<LifecycleObserverCallback>> handlersByEvent;

    /**
     * 构造函数
     * @param callbacksByEvent 回调观察者与事件的映射关系
     */
    public LifecycleEventHandlerMap(Map<LifecycleObserverCallback, Lifecycle.Event> callbacksByEvent) {
        this.callbacksByEvent = callbacksByEvent;
        handlersByEvent = new HashMap<>();

        for (Map.Entry<LifecycleObserverCallback, Lifecycle.Event> entry : callbacksByEvent.entrySet()) {
            Lifecycle.Event event = entry.getValue();
            List<LifecycleObserverCallback> handlers = handlersByEvent.get(event);
            // A list is created the first time an event is seen, so only events with at least one
            // callback get a key; get returns null for every other event.
            if (handlers == null) {
                handlers = new ArrayList<>();
                handlersByEvent.put(event, handlers);
            }
            // Insertion order follows the iteration order of the given map, and that order later
            // decides the call order.
            handlers.add(entry.getKey());
        }
    }

    /**
     * 处理生命周期事件
     * @param source 生命周期持有者
     * @param event 生命周期事件
     * @param target 目标对象
     */
    public void handleEvent(LifecycleOwner source, Lifecycle.Event event, Object target) {
        invokeHandlers(handlersByEvent.get(event), source, event, target);
        // ON_ANY callbacks receive the actual event rather than ON_ANY, and they run after the
        // event-specific callbacks.
        invokeHandlers(handlersByEvent.get(Lifecycle.Event.ON_ANY), source, event, target);
    }

    /**
     * 逆序调用处理器列表
     * @param handlers 处理器列表
     * @param source 生命周期持有者
     * @param event 生命周期事件
     * @param target 目标对象
     */
    public static void invokeHandlers(List<LifecycleObserverCallback> handlers, LifecycleOwner source, Lifecycle.Event event, Object target) {
        // A null list means no callback is registered for that event, so the call does nothing.
        if (handlers != null) {
            // Walking from the last index down means the callback added last is called first; with
            // A added before B, B runs before A.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                handlers.get(i).invokeCallback(source, event, target);
            }
        }
    }
}
