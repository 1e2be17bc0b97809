/*
 * Turns a color image into a binary mask. The input is converted to gray in place, thresholded at
 * 20 into a new single-channel Mat, then eroded with a 500 by 500 rectangle.
 */
package com.mf.utils;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class PictureManage {

	public static Mat setMatImage(Mat mat){
		Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2GRAY);
		Mat dst=new Mat(mat.height(), mat.width(), CvType.CV_8UC1);
		
		Imgproc.threshold(mat, dst, 20, 300, Imgproc.THRESH_BINARY);
		
		//锁定腐蚀范围
		Imgproc.erode(dst, dst, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(500,500)));
		
		return dst;
	}
	
}
