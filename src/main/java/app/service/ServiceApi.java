/*
 * Combines ServiceRequest and RequestHandler into a single type and adds no members of its own.
 */
package app.service;

public interface ServiceApi extends ServiceRequest, RequestHandler {
}
