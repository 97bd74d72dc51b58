package app.customer.response.payload;

/**
 * A simple generic response.
 */
public class SimpleResponse extends generic.response.GenericResponse {

}
