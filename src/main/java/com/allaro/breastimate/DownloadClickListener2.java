package com.allaro.breastimate;

/////////////////////////
// The editor's Capture button saves its window as the conversion table's download button does
final class DownloadClickListener2 extends DownloadClickListener
{
	DownloadClickListener2(ImageEditor parent)
	{
		super(parent);
	}
}
