package app.customer.response.payload;

/**
 * A generic response.
 */
public class DefaultResponse extends generic.response.GenericResponse {

}
