/*
 * Four constants each holding a fixed int, exposed through f(), not in declaration order.
 */
package com.google.zxing.k.b;

public enum a {
    L(1),M(0),Q(3),H(2);

    private final  int e;

    a(int e){
        this.e=e;
    }

    public int f(){
        return e;
    }

}
