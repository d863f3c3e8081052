// Stand-in for the carrier's server (test source root only): one request kind's handler.
package com.tordefen.ms.stub;

/** Computes the body of the answer (XML, or JSON for the report POST) from the request. */
public interface Action {
    String answer(Request r) throws Exception;
}
