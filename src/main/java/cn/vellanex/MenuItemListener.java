/*
 * Handles a choice from a row's bottom menu by acting on the one video it was built for, through
 * the adapter's context and list. Its index values follow the order of the labels array in
 * VideoAdapter.showItemMenu, so reordering either side changes which action runs. Rename hands off
 * to RenameListener, which reads this object's fields after the dialog is confirmed.
 */
package cn.vellanex;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.InputDialog;
import com.norvanex.modulecomom.CastLauncher;
import com.norvanex.moduleuser.R;

import app.util.ArrayUtils;
import app.util.BrowserUtil;
import util.ShareHelper;

class MenuItemListener implements OnMenuItemClickListener {

    /**
     * Supplies the Activity context and the backing list shared with the row that opened the menu.
     */
    final VideoAdapter vsAdapter;

    /**
     * Adapter position captured when the row was bound; delete and rename use it to update that
     * row.
     */
    final int position;

    final VideoInfo videoInfo;

    MenuItemListener(final VideoAdapter vsAdapter, final int position, final VideoInfo videoInfo) {
        this.vsAdapter = vsAdapter;
        this.position = position;
        this.videoInfo = videoInfo;
    }

    /**
     * Any index outside 0 to 4 matches no case, so the click does nothing.
     */
    @Override
    public void onClick(String text, int index) {
        // 根据选项处理不同操作
        switch (index) {
            case 1:
                // 重命名
                InputDialog.build((AppCompatActivity) vsAdapter.context)
                        .setTitle(com.ktllq.play.R.string.rename)
                        .setHintText(com.ktllq.play.R.string.please_input)
                        .setInputText(videoInfo.getTitle())
                        .setOkButton(R.string.sure, new RenameListener(this)
                        )
                        .setCancelButton(R.string.cancel)
                        .setCancelable(true)
                        .show();
                break;
            case 2:
                // 全屏播放
                BrowserUtil.openVideo(vsAdapter.context, videoInfo.getPath(), videoInfo.getTitle());
                break;
            case 3:
                // 分享
                new ShareHelper(vsAdapter.context).share(videoInfo.getTitle(), videoInfo.getPath());
                break;
            case 4:
                // 投屏
                CastLauncher mlauncher = new CastLauncher();
                mlauncher.launch((AppCompatActivity) vsAdapter.context, videoInfo.getPath(), videoInfo.getTitle(), "");
                break;
            case 0:
                // 删除
                vsAdapter.videos.remove(position);
                vsAdapter.notifyItemRemoved(position);
                ArrayUtils.deleteFile(videoInfo.getPath());
                break;
        }
    }
}
