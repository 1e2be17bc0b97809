package com.mf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mf.entity.TaskInfo;

import java.util.List;

import win.mf.com.jtservicepro.R;

/**
 * 目标app列表: app名称 + 勾选框
 */
public class ChoseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TaskInfo> taskInfoList;

	public ChoseAdapter(Context context, List<TaskInfo> taskInfoList) {
		this.inflater = LayoutInflater.from(context);
		this.taskInfoList = taskInfoList;
	}

	public void setTaskInfoList(List<TaskInfo> taskInfoList) {
		this.taskInfoList = taskInfoList;
	}

	@Override
	public int getCount() {
		return taskInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chose, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskInfo taskInfo = taskInfoList.get(position);
		holder.name.setText(taskInfo.getName());
		holder.checkBox.setChecked(taskInfo.isCbchecked());
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public CheckBox checkBox;
	}
}
