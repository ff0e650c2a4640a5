/*
 * Value kinds that BeanUtils assigns to entity fields as ModBean columns.
 */
package com.lorleno.core.utils.plain;

public enum FieldType
{
	INT ,SHORT,LONG,DOUBLE,FLOAT,STRING, UUID, DATE, BYTEARRAY
}
