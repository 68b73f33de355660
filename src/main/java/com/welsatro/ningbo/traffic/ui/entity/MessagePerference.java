/*
 * Subclass of the library Perference class that adds no members of its own.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import net.duohuo.dhroid.util.Perference;

public class MessagePerference extends Perference {
}
