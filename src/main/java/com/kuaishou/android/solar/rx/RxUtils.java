/*
 * Static RxJava helpers: a shared no-op consumer, a stack-trace-printing error consumer, factories
 * for functions that return a fixed source or pick one of two values, and a blocking list mapper.
 * Only getEmptyConsumer and getErrorPrintConsumer are public; UnauthorizedErrorHandler passes them
 * to its token refresh subscription.
 */
package com.kuaishou.android.solar.rx;

import android.util.Pair;

import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public final class RxUtils {
    private static void noop() throws Exception {
    }

    public static <T> Consumer<T> getEmptyConsumer() {
        // The raw shared EmptyConsumer is returned through an unchecked conversion, so one
        // instance serves every type T.
        return EmptyConsumer.INSTANCE;
    }

    public static Consumer<Throwable> getErrorPrintConsumer() {
        return Throwable::printStackTrace;
    }

    private static <T1, T2> Function<T1, ObservableSource<? extends T2>> toConstantFunction(ObservableSource<? extends T2> source) {
        return new ConstantFunction(source);
    }

    private static ObservableSource returnSource(ObservableSource source) throws Exception {
        return source;
    }

    private static <T1, T2> BiFunction<T1, T2, T1> selectFirst() {
        return FirstValueCombiner.INSTANCE;
    }

    private static Object returnFirstValue(Object value) throws Exception {
        return value;
    }

    private static <T1, T2> BiFunction<T1, T2, T2> selectSecond() {
        return SecondValueCombiner.INSTANCE;
    }

    private static Object returnSecondValue(Object value) throws Exception {
        return value;
    }

    private static <T1, T2> BiFunction<T1, T2, Pair<T1, T2>> zipToPair() {
        return Pair::new;
    }

    private static <T, R> List<R> mapToList(List<T> list, Function<T, R> mapper) {
        // blockingGet runs the mapping on the calling thread and waits for the whole list; an
        // empty input gives an empty list, and an error thrown by mapper is rethrown by
        // blockingGet.
        return (List) Observable.fromIterable(list).map(mapper).toList().blockingGet();
    }
}
