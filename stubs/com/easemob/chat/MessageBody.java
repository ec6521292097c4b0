// Stand-in for the EaseMob IM SDK message body base type.
package com.easemob.chat;

public abstract class MessageBody {
}
