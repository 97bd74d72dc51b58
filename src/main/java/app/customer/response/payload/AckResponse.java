package app.customer.response.payload;

/**
 * A generic response.
 */
public class AckResponse extends generic.response.GenericResponse {

}
