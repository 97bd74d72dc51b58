package app.customer.response.payload;

/**
 * A generic response.
 */
public class PlainResponse extends generic.response.GenericResponse {

}
