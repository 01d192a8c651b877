// Stand-in for the service registry's annotation: the registry is outside code that no package
// registry serves, so only the members that the plug-in sets are here, and nothing reads them.
package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface BdpServiceImpl {
    String owner();

    String title();

    String desc();

    Class<?>[] services();

    int priority();
}
