/*
 * Mutable pair of a request and its response, both null until assigned.
 */
package app.core;

public final class RequestHolder {
    public Request request;
    public Response response;
}
