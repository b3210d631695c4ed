package com.ixnotix.bbb.common

/**
 * A province with its cities as children, or a city (no children).
 */
data class Address(var code: Long, var name: String, var children: List<Address>?)
