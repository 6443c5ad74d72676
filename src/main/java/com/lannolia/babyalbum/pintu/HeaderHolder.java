/*
 * View tag for GridAdapter header rows; it only keeps the picker activity.
 */
package com.lannolia.babyalbum.pintu;

class HeaderHolder
{
	final ActivityPintuBg activity;

	HeaderHolder(ActivityPintuBg activity)
	{
		this.activity = activity;
	}

}
