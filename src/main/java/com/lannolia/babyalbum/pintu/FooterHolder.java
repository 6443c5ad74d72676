/*
 * View tag for GridAdapter footer rows; it only keeps the picker activity.
 */
package com.lannolia.babyalbum.pintu;

class FooterHolder
{
	final ActivityPintuBg activity;

	FooterHolder(ActivityPintuBg activity)
	{
		this.activity = activity;
	}

}
