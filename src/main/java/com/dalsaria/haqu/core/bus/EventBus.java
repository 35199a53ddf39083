/*
 * Keeps, for each event class, a list of Flowable streams, each backed by its own processor.
 * register adds a stream, post pushes an event into every stream listed for the event's exact
 * class, and unregister completes a stream and drops it. The map is guarded by the instance lock,
 * but events are delivered outside it.
 */
package com.dalsaria.haqu.core.bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局事件总线. observe/register hand out a new stream of one event class; post sends an event to
 * every stream of its class, from any thread; unregister ends a stream.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<Class<?>, List<Stream<?>>> streams = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T> Flowable<T> observe(Class<T> eventClass) {
        return register(eventClass);
    }

    public synchronized <T> Flowable<T> register(Class<T> eventClass) {
        List<Stream<?>> list = streams.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            streams.put(eventClass, list);
        }
        Stream<T> stream = new Stream<>();
        list.add(stream);
        return stream;
    }

    public synchronized <T> void unregister(Class<T> eventClass, Flowable<T> stream) {
        List<Stream<?>> list = streams.get(eventClass);
        if (list != null && list.remove(stream)) {
            ((Stream<?>) stream).processor.onComplete();
            if (list.isEmpty()) {
                streams.remove(eventClass);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<Stream<?>> targets;
        synchronized (this) {
            // The lookup uses the exact runtime class, so a stream registered for a supertype gets
            // no subclass events.
            List<Stream<?>> list = streams.get(event.getClass());
            if (list == null) {
                return;
            }
            // The copy is taken under the lock and used after it, so subscribers may register or
            // unregister while events are being delivered.
            targets = new ArrayList<>(list);
        }
        for (Stream<?> stream : targets) {
            ((Stream<Object>) stream).processor.onNext(event);
        }
    }

    private static final class Stream<T> extends Flowable<T> {
        /**
         * Serialized so that posts from several threads reach subscribers one at a time. As a
         * PublishProcessor, it passes on only events posted after a subscriber subscribes.
         */
        final FlowableProcessor<T> processor = PublishProcessor.<T>create().toSerialized();

        @Override
        protected void subscribeActual(Subscriber<? super T> subscriber) {
            processor.subscribe(subscriber);
        }
    }
}
