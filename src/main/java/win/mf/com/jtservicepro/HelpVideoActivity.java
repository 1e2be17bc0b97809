package win.mf.com.jtservicepro;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mf.utils.Init;

import win.mf.com.base.MlfBaseActivity;

/**
 * 帮助视频: 播放服务器上的帮助视频
 */
public class HelpVideoActivity extends MlfBaseActivity {

    // 帮助视频地址
    public static String helpVideoUrl = Init.serverUrl + "video/help.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_video);
        findViewById(R.id.image_btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.image_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("帮助视频");

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(helpVideoUrl));
        videoView.start();
    }
}
