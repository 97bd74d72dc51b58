package com.calmetra.commonUtils.exceptions;

/**
 * MPesa decoder exception.
 */
public class MPesaDecoderException extends Exception {

}
