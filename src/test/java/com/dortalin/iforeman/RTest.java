/*
 * Runs the shared R class resource checks against this package's R.
 */
package com.dortalin.iforeman;

import restable.RClassTest;

public class RTest extends RClassTest {
    @Override
    protected Class<?> rClass() {
        return R.class;
    }
}
