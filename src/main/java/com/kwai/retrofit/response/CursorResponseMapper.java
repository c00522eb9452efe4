package com.kwai.retrofit.response;

/**
 * Unwraps an API reply to its payload after a composed request (the same work as
 * ResponseFunction).
 */
public class CursorResponseMapper<T> extends ResponseFunction<T> {
}
