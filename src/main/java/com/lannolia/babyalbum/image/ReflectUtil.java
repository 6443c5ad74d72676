/*
 * Sets a named field on an object by reflection. It looks for the declaration in the object's
 * class and then in each superclass, and opens access when the field or its declaring class is not
 * public.
 */
package com.lannolia.babyalbum.image;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 使用java反射机制设置对象属性
 */
public class ReflectUtil {
	/**
	 * 找到指定目标的某个属性
	 * 可以是父类的属性
	 */
	protected static Field findFieldInHierarchy(Class clazz,String name){
		// The search stops before Object and returns null when no class in the chain declares the
		// name.
		while(clazz!=Object.class){
			try{
				return clazz.getDeclaredField(name);
			}catch(NoSuchFieldException e){
				clazz=clazz.getSuperclass();
			}
		}
		return null;
	}

	protected static Field findField(Object target,String name){
		return findFieldInHierarchy(target.getClass(),name);
	}
	/**
	 * 设置某个target内部的属性
	 */
	public static void setField(Object target,String name,Object value){
		Field field=findField(target,name);
		if(field==null){
			throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
		}
		makeAccessible(field);
		// An access failure here is swallowed, so the call can return without changing the field.
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
		}
	}
	
	protected static void makeAccessible(Field field){
		if(!Modifier.isPublic(field.getModifiers())||
				!Modifier.isPublic(field.getDeclaringClass().getModifiers())){
			field.setAccessible(true);
		}
	}
}
