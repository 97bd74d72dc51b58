package app.customer.response.payload;

/**
 * An empty generic response.
 */
public class EmptyResponse extends generic.response.GenericResponse {

}
