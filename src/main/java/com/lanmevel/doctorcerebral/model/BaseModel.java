/*
 * Empty abstract root that makes each subclass Java Serializable through inheritance.
 */
package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
