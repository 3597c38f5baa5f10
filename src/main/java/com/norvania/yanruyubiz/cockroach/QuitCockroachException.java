/*
 * Unchecked exception that carries only a message and is visible within its package.
 */
package com.norvania.yanruyubiz.cockroach;

final class QuitCockroachException extends RuntimeException {

    public QuitCockroachException(String detailMessage) {
        super(detailMessage);
    }
}
