/*
 * Supplies swipe-card views to a SwipeCardLayout from a fixed list of CardModel entries. getView
 * inflates a card or reuses a recycled one, keeping a CardViewHolder in the view's tag, and then
 * bindCard fills in the user and audio sections for that index. Clicks are passed out through the
 * constructor callbacks. Several callbacks read a Boolean from the card view's
 * discovery_left_or_right tag at click time, so that tag must already be set on every card view.
 */
package app.discovery.card

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.redtheme.data.EventHub.LoginState
import me.zennerel.lark.R
import app.common.type.Gender
import app.util.TimeUtils
import me.zennerel.core.model.main.CardModel
import me.zennerel.discovery.widget.SwipeCardLayout
import me.zennerel.discovery.widget.SwipeCardView

/**
 * toUserInfo and swipeCardUp receive the Boolean read from the card's discovery_left_or_right tag.
 * toLiveRoom receives a live id, and playAudio receives the card index, its audio info and the
 * card view.
 */
class CardAdapter(
        private val context: Context,
        private val data: List<CardModel>,
        val toUserInfo: (Int, Boolean) -> Unit,
        val toLiveRoom: (String) -> Unit,
        val swipeCardUp: (Boolean) -> Unit,
        val playAudio: (Int, CardModel.AudioInfo, SwipeCardView) -> Unit
) : SwipeCardLayout.Adapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the index most recently passed to getView, so after several cards are built it points
     * at the last one built.
     */
    var position: Int = 0
        private set

    /**
     * Caches the SwipeCardView lookup so findViewById runs once per inflated view rather than on
     * every bind.
     */
    inner class CardViewHolder(private val itemView: View) {
        var cardView: SwipeCardView = itemView.findViewById(R.id.swipe_card_view)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(i: Int): CardModel {
        return data[i]
    }

    /**
     * Ids are plain list indexes, so they identify a position rather than a particular user.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * A recycled convertView must carry a CardViewHolder tag, which holds for views inflated by
     * this method.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        this.position = position
        val holder: CardViewHolder
        var convertView = convertView
        // Reuse the holder kept in the view's tag when the view is recycled
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.discovery_item_card, parent, false)
            holder = CardViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as CardViewHolder
        }

        bindCard(holder, position)

        return convertView!!
    }


    private fun bindCard(holder: CardViewHolder, position: Int) {
        val cardModel = data[position]
        // With no user, only the audio section is rebound, so a recycled view keeps whatever user
        // content it showed before.
        if (cardModel.user != null) {
            val user = cardModel.user
            holder.cardView.ll_card.setPadding(
                    holder.cardView.ll_card.paddingLeft,
                    holder.cardView.ll_card.paddingTop,
                    holder.cardView.ll_card.paddingRight,
                    holder.cardView.ll_card.paddingBottom
            )

            if (user.photos != null && user.photos!!.isNotEmpty()) {
                // Tapping the avatar opens the live room when the user has a live id, and the
                // user's profile otherwise.
                holder.cardView.iv_avatar.setData(user.photos,
                        holder.cardView) {
                    if (user.liveId.isNullOrEmpty()) {
                        // The cast throws unless the card view's discovery_left_or_right tag holds
                        // a Boolean.
                        toUserInfo(position, holder.cardView.getTag(R.id.discovery_left_or_right) as Boolean)
                    } else {

                        toLiveRoom(user.liveId!!)
                    }
                }
                holder.cardView.tv_album.visibility = View.VISIBLE
            }

            if (user.liveId.isNullOrEmpty()) {
                holder.cardView.fl_living.visibility = View.GONE
            } else {
                holder.cardView.fl_living.visibility = View.VISIBLE
                startLivingAnimation(holder.cardView.iv_live_playing)
            }

            if (user.isFresh) {
                holder.cardView.iv_mengxin.visibility = View.VISIBLE
            } else {
                holder.cardView.iv_mengxin.visibility = View.GONE
            }

            if (user.gender == Gender.MALE.value) {
                holder.cardView.iv_gender.setImageResource(R.drawable.gender_male)
            } else {
                holder.cardView.iv_gender.setImageResource(R.drawable.gender_female)
            }

            // Names longer than 10 characters are cut and marked, as in ellipsize.
            holder.cardView.tv_user_name.text = ellipsize(user.name)
            holder.cardView.tv_birthday.text = "${user.age}  ${user.constellation}"

            holder.cardView.setOnClickListener {
                toUserInfo(position, holder.cardView.getTag(R.id.discovery_left_or_right) as Boolean)
            }

            // The liked icon is set only for a logged-in user, but swipeCardUp is called either
            // way.
            holder.cardView.iv_like.setOnClickListener {
                if (LoginState.isLoggedIn()) {

                    holder.cardView.iv_like.setImageResource(R.drawable.discovery_liked)
                }
                swipeCardUp(holder.cardView.getTag(R.id.discovery_left_or_right) as Boolean)
            }


            // An activeTime of 0 means "no time". The value is multiplied by 1000 before
            // formatting, so 1700 is passed as 1700000. With city "X" and activeTime 0, only "X"
            // is shown.
            if (!user.city.isNullOrEmpty() && user.activeTime != 0L) {
                holder.cardView.tv_extra.text = user.city + "·" + TimeUtils.formatTime((user.activeTime) * 1000)
            } else if (!user.city.isNullOrEmpty()) {
                holder.cardView.tv_extra.text = user.city
            } else if (user.activeTime != 0L) {
                holder.cardView.tv_extra.text = TimeUtils.formatTime((user.activeTime) * 1000)
            } else {
                holder.cardView.tv_extra.text = ""
            }
        }

        if (cardModel.audio == null) {
            // INVISIBLE hides the audio button but keeps its layout space, so the rest of the card
            // does not shift.
            holder.cardView.fl_audio.visibility = View.INVISIBLE
        } else {
            holder.cardView.fl_audio.visibility = View.VISIBLE

           // The listener captures this bind's position and audio, and rebinding a recycled view
           // replaces it.
           cardModel.audio?.let { audio ->
               holder.cardView.fl_audio.setOnClickListener {
                   playAudio(position, audio, holder.cardView)
               }
           }
        }
    }

    /**
     * Clears any running view animation, loads the animated drawable and starts it; the safe cast
     * skips starting when the drawable is not an AnimationDrawable.
     */
    private fun startLivingAnimation(ivLivePlaying: ImageView) {
        ivLivePlaying.clearAnimation()
        ivLivePlaying.setImageResource(R.drawable.discover_living_animation)
        val animationDrawable = (ivLivePlaying.drawable as? AnimationDrawable)
        animationDrawable?.start()
    }

    /**
     * Null becomes "". Text longer than length keeps its first length characters plus "...", so
     * "abcdefghijkl" becomes "abcdefghij...", while a 10-character name stays unchanged.
     */
    private fun ellipsize(text: String?, length: Int = 10): String {
        var text = text
        if (text == null) {
            text = ""
        } else if (text.length > length) {
            text = text.substring(0, length)
            text += "..."
        }
        return text
    }
}
